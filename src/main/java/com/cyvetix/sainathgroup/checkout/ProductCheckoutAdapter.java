/*
 * Binds each cart row from ProductCartPOJO, showing the name, rate, line total, quantity, the two
 * GST halves and the grand total. Each row has a pair of buttons that show or hide a tax details
 * section, and a delete action. A delete removes the row from the database by pid and from the
 * shared list, reads the count and total back from the database, and writes them into
 * ProductCheckoutActivity's static fields and views. Those statics are set in that activity's
 * onCreate, so this adapter is meant to run inside it. The constructor casts the context to
 * AppCompatActivity, so an activity context is required.
 */
package com.cyvetix.sainathgroup.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;

import java.util.List;

import util.PrefrenceHelper;


public class ProductCheckoutAdapter extends RecyclerView.Adapter<ProductCheckoutAdapter.RecyclerViewHolders> {

    /**
     * The caller's list itself; rows removed here also vanish from the activity's list.
     */
    private List<ProductCartPOJO> itemList;
    private Context context;
    ImageLoader mImageLoader;
    ProductCartPOJO model;
    private int lastPosition = -1;

    AppCompatActivity act;

    SharedPreferences preferences;




    public ProductCheckoutAdapter(Context context, List<ProductCartPOJO> itemList) {
        this.itemList = itemList;
        this.context = context;
        // Throws ClassCastException if the context is not an AppCompatActivity.
        act = (AppCompatActivity) context;


    }
    @Override
    public ProductCheckoutAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_item, null);
        ProductCheckoutAdapter.RecyclerViewHolders rcv = new ProductCheckoutAdapter.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ProductCheckoutAdapter.RecyclerViewHolders holder, final int position) {
        // Preferences are fetched on every bind.
        preferences = PrefrenceHelper.getSchoolyPreferences(context);

        holder.txtName.setText(itemList.get(position).getProduct());
        holder.txtPrice.setText(itemList.get(position).getRate());
        holder.txtTotalPrice.setText("₹ " + itemList.get(position).getTotal_price());
        holder.txtQty.setText(itemList.get(position).getQuantity());
        // A recycled row starts with its tax details hidden again.
        holder.lin.setVisibility(View.GONE);
        holder.show.setVisibility(View.GONE);
        holder.hide.setVisibility(View.VISIBLE);

        // gst is read as a double and halved for the two fields; e.g. 18.0 shows "+ ₹9.00" twice.
        Double gst= Double.valueOf(itemList.get(position).getGst());
        System.out.print("llllllllllllllll==================" +gst);
        // GST is split evenly into its two halves
        Double cgst=  gst/2;
        String formattedCgst = String.format("%.2f", cgst);


        holder.txtGst1.setText("+ ₹" + formattedCgst);
        holder.txtGst2.setText("+ ₹" + formattedCgst);

        // Shown to two decimals; e.g. 236.5 becomes "₹236.50".
        Double grantTotal= Double.valueOf(itemList.get(position).getGrant_total());
        String formattedGrantTotal = String.format("%.2f", grantTotal);
        holder.txtGrantPrice.setText("₹" + formattedGrantTotal);

        // Alternating backgrounds by position parity, matching the category list's odd/even split.
        if ((position % 2) == 1)
        {
            holder.card_view.setBackgroundColor(Color.parseColor("#d5f3e7"));
        }
        else
        {
            holder.card_view.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        // A new listener is set on each bind and captures that bind's position, which is why the
        // full refresh after a delete matters.
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The database row goes first, so the count and total queries below already
                // exclude it.
                DatabaseOperations.deleteDbRow(context, itemList.get(position).getPid());
                itemList.remove(position);

                ProductCheckoutActivity.countProductInCart = DatabaseOperations.getProductCount(context);

                ProductCheckoutActivity.stringCountProductInCart=String.valueOf(ProductCheckoutActivity.countProductInCart);




                ProductCheckoutActivity.totalFinalPrice = DatabaseOperations.getFinalPrice(context);
                String formattedTotal = String.format("%.2f", ProductCheckoutActivity.totalFinalPrice);
                ProductCheckoutActivity.stringTotalPriceInCart=formattedTotal;
                ProductCheckoutActivity.txtTotalPrice.setText("Total: "+ProductCheckoutActivity.stringTotalPriceInCart);
                ProductCheckoutActivity.txtShowProductCount.setText(ProductCheckoutActivity.stringCountProductInCart+": Items");

                // Deleting the last row switches the activity to the same empty state its onCreate
                // uses.
                if (itemList.isEmpty()) {
                    ProductCheckoutActivity.btnShop.setVisibility(View.VISIBLE);
                    ProductCheckoutActivity.txtEmpty.setVisibility(View.VISIBLE);
                    ProductCheckoutActivity.bottombar.setVisibility(View.GONE);
                }

                // The full refresh rebinds the remaining rows, so each one gets a listener holding
                // its new position.
                notifyDataSetChanged();

            }
        });
        // Runs on every bind, but only rows past the highest position animated so far actually
        // slide in.
        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes when rows shift after a delete.
        return position;
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        public TextView txtName, txtPrice, txtTotalPrice,  txtQty, txtDesc,txtGst1,txtGst2,txtGrantPrice,txtGrantPrice1,textViewUnit,txtCgst1,txtCgst2,txtDelete;
        public ImageView imgCartItem;

        int flag =0;
        CardView card_view;
        Button hide,show;
        LinearLayout lin;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

             txtDelete = (TextView) itemView.findViewById(R.id.txtDelete);
            txtTotalPrice = (TextView) itemView.findViewById(R.id.txtTotalPrice);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtQty = (TextView) itemView.findViewById(R.id.txtQty);
            textViewUnit=(TextView)itemView.findViewById(R.id.textViewUnit);
            txtGst1=(TextView)itemView.findViewById(R.id.txtGst1);
            txtGst2=(TextView)itemView.findViewById(R.id.txtGst2);
            txtGrantPrice=(TextView)itemView.findViewById(R.id.txtGrantPrice);
            txtGrantPrice=(TextView)itemView.findViewById(R.id.txtGrantPrice1);
            card_view=(CardView) itemView.findViewById(R.id.card_view);
            hide=(Button) itemView.findViewById(R.id.btnhide);
            show=(Button) itemView.findViewById(R.id.show);
            // lin is the collapsible tax section, whose view id is "hide". The hide button expands
            // it and swaps itself for show, and show collapses it again.
            lin=(LinearLayout)itemView.findViewById(R.id.hide);

            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lin.setVisibility(View.VISIBLE);
                    show.setVisibility(View.VISIBLE);
                    hide.setVisibility(View.GONE);
                }
            });

            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lin.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    hide.setVisibility(View.VISIBLE);
                }
            });

            // The row gets a click listener that does nothing, so taps on the row itself have no
            // effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }


    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
