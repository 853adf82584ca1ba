/*
 * Binds product rows that show server rates and offers a rate-and-quantity form that writes to the
 * local cart database. The rows come from its own list itemList2, which filter rebuilds from a
 * full list supplied by the caller. Each bind fills the text fields, prefills rate and quantity
 * from the cart when the item is already there, and attaches an Add/update handler. That handler
 * checks the rate against the item's min and max, computes subtotal, tax and grand total, and then
 * inserts or updates the cart row. Afterwards it writes the new cart count into the TextView
 * handed over by the activity. The price, quantity and total fields are overwritten on each click,
 * so they only hold the values of the latest one.
 */
package com.cyvetix.sainathgroup.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.database.DatabaseOperations;

import java.util.ArrayList;
import java.util.List;

import util.CustomWidget;
import util.ObjectUtility;

public class ProductListRecyclerAdapter extends RecyclerView.Adapter<ProductListRecyclerAdapter.RecyclerViewHolders> {
    /**
     * The rows currently shown. getItemCount and every bind read this list, and filter replaces
     * its contents.
     */
    private List<ProductListPOJO> itemList2 = new ArrayList();
    private Context context;
    private int lastPosition = -1;
    /**
     * Scratch copy that filter iterates over while itemList2 is being refilled.
     */
    List<ProductListPOJO> itemList1 = new ArrayList();
    String productName,quantity,price,id;
    int qtyCount;
    double singlePrice=0.0;
    double totalPrice=0.0;
    private TextView txtCartCounter;
    String stringDoubleQty;
    /**
     * These start at "0" and are replaced with the clicked item's limits on each click.
     */
    String max_rate="0";
    String min_rate="0";
    String sub_total,gst,grant_total,cgst1;
    MediaPlayer mp, mp1, mp2;
    int positions;
    /**
     * Self-reference, so the anonymous click listener can call notifyDataSetChanged on this
     * adapter.
     */
    ProductListRecyclerAdapter adapter;
    AppCompatActivity act;

    /**
     * Copies no items from itemList, so the list starts empty and fills only through filter.
     */
    public ProductListRecyclerAdapter(Context context, List<ProductListPOJO> itemList){
        this.context = context;
        adapter=this;
        // The context must be an AppCompatActivity. Any other context throws ClassCastException
        // here.
        act = (AppCompatActivity)context;
    }

    public ProductListRecyclerAdapter(Context context, List<ProductListPOJO> itemList, TextView txtCartCounter){
        this.itemList2.clear();
        // This is a copy taken now, so later changes to the caller's list show up only after
        // filter runs.
        itemList2.addAll(itemList);
        this.context = context;
        this.adapter=this;
        this.txtCartCounter = txtCartCounter;
        act = (AppCompatActivity)context;
    }
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType){
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        // A new player is created and started on every bind, and the one of the bind before is
        // released. Because mp is a field, a click replays the player from the most recent bind.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(context, R.raw.pling);
        mp.start();
        setTypeFace(holder);
        // Alternates row backgrounds. Odd positions such as 1 and 3 get the tinted color, and even
        // positions get white.
        if (position % 2 == 1){
            holder.card_view.setBackgroundColor(Color.parseColor("#d5f3e7"));
        } else {
            holder.card_view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.txtTitle.setText(itemList2.get(position).getName());
        holder.txtMfg.setText(itemList2.get(position).getMfg());
        holder.txtCashRate1.setText(itemList2.get(position).getRate());
        holder.txtCreditRate1.setText(itemList2.get(position).getCrate());
        holder.txtWholesaleCash1.setText(itemList2.get(position).getAmount());
        holder.txtWholesaleCredit1.setText(itemList2.get(position).getPrate());
        holder.txtMinRate1.setText(itemList2.get(position).getMinrate());
        holder.txtMaxRate1.setText(itemList2.get(position).getMaxrate());

        // This index is captured once per bind. The click handler uses it to read itemList2, and
        // the rebind after notifyDataSetChanged refreshes it.
        final int adapterPosition = holder.getAdapterPosition();
        final String itemNo = itemList2.get(adapterPosition).getItemno();
        // Items already in the cart show their stored rate and quantity, and the button changes to
        // update. Others show empty fields and Add, as a recycled row may hold another item's.
        if (DatabaseOperations.isExist(context,itemNo)) {
            String qty = DatabaseOperations.getProductQty(context, itemNo);
            String rate = DatabaseOperations.getProductRate(context, itemNo);
            System.out.println("uuuuuuuuuuuu====================="+qty+"-----------"+rate);
            holder.etRate.setText(""+rate);
            holder.etQuantity.setText(""+qty);
            holder.btnAdd.setText("update");
        } else {
            System.out.println("uuuuuuuuuuuu=====================No data");
            holder.etRate.setText("");
            holder.etQuantity.setText("");
            holder.btnAdd.setText("Add");
        }
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = itemList2.get(adapterPosition).getItemno();
                productName = itemList2.get(adapterPosition).getName();
                price = holder.etRate.getText().toString().trim();
                quantity = holder.etQuantity.getText().toString().trim();
                gst= itemList2.get(adapterPosition).getGst();
                cgst1= itemList2.get(adapterPosition).getCgst();
                max_rate=itemList2.get(adapterPosition).getMaxrate();
                min_rate=itemList2.get(adapterPosition).getMinrate();

                // The min and max rates must be numeric. A null value throws NullPointerException
                // and text such as "" throws NumberFormatException, both before the empty-field
                // check runs.
                Double min= Double.parseDouble(min_rate);
                Double max= Double.parseDouble(max_rate);

                if (!ObjectUtility.isNullOrEmpty(price) && !ObjectUtility.isNullOrEmpty(quantity)) {
                        double singlePrice = Double.parseDouble(price);
                        // Quantity must be a whole number. "1.5" throws NumberFormatException.
                        double qtyValue = Integer.parseInt(quantity);
                        // Worked example: rate 50 and quantity 2 give sub_total "100.0". With
                        // cgst1 "9", each tax half is 0.09 × 100 = 9.0, so gst is "18.0" and
                        // grant_total is "118.0".
                        double dt = singlePrice * qtyValue;
                        sub_total = String.valueOf(dt);

                        Double sb = Double.valueOf(sub_total);
                        Double gs = Double.valueOf(cgst1);
                        Double gsb = (gs/100);
                        Double csgb = gsb*sb;
                        Double csgb1 = gsb*sb;
                        gst = String.valueOf(csgb+csgb1);         // CGST + CGST

                        grant_total=String.valueOf(sb+csgb+csgb1);
                        // The rate must lie between min and max, inclusive. With min 40 and max
                        // 60, 50 is accepted and 65 is rejected. Tax values are computed before
                        // this check but are only stored if it passes.
                        if (singlePrice>=min && singlePrice<=max && !price.equals("0")){
                            if (qtyValue != 0.0) {
                                mp.start();
                                id = itemList2.get(adapterPosition).getItemno();
                                stringDoubleQty = String.valueOf(qtyCount);
                                // The cart row is keyed by item number: an existing row is
                                // updated, and otherwise a new row is inserted.
                                if (DatabaseOperations.isDataPresent_id(context, itemList2.get(adapterPosition).getItemno())) {
                                    DatabaseOperations.UpdateCart(context, id, productName, price, quantity, sub_total, grant_total,gst,cgst1);
                                } else {
                                    DatabaseOperations.insertProductToCart(context, id, productName, price, quantity, sub_total, grant_total,gst,cgst1);
                                    holder.btnAdd.setText("Update");
                                }
                                // Reads the quantity back from the database, so the field shows
                                // the stored value.
                                String strQtyFromDb1 = DatabaseOperations.getProductQty(context, itemList2.get(adapterPosition).getItemno());
                                holder.etQuantity.setText(strQtyFromDb1);
                                // Recounts the cart rows and writes the count into the activity's
                                // counter view.
                                long countProductInCart = DatabaseOperations.getProductCount(context);
                                String count = Long.toString(countProductInCart);
                                txtCartCounter.setText(count);
                                CustomWidget.showToast(context, "Product Successfully Added to Cart..!!");
                                // Rebinds every visible row, which prefills rows again from the
                                // database and starts a new sound player on each bind.
                                adapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(context, "Enter Quantity greter than zero", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Enter Rate between Min and Max rate and greter than zero", Toast.LENGTH_LONG).show();
                        }
                }   else{
                        Toast.makeText(context, "Rate or Quantity is empty", Toast.LENGTH_LONG).show();
                    }
                }
        });
    }

    @Override
    public int getItemCount(){
        return itemList2.size();
    }

    /**
     * Looks up each row view once per holder, so binds reuse these references.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle, txtMfg , txtDescription, txtDelPrice, txtPrice,txtCashRate1,txtCreditRate1,txtWholesaleCash1,txtWholesaleCredit1,txtMinRate1,txtMaxRate1;
        public ImageView image;
        TextView  imgPlus;
        TextView  imgMinus;
        TextView txtQty;
        ImageView imgAddTocart;
        LinearLayout linAddProductQty,linAddProduct;
        EditText etRate,etQuantity;
        Button btnAdd;
        CardView card_view;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtDelPrice = (TextView) itemView.findViewById(R.id.txtDelPrice);
            txtMfg = (TextView)itemView.findViewById(R.id.txtMfg);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtCashRate1 = (TextView) itemView.findViewById(R.id.txtCashRate1);
            txtCreditRate1 = (TextView) itemView.findViewById(R.id.txtCreditRate1);
            txtWholesaleCash1 = (TextView) itemView.findViewById(R.id.txtWholesaleCash1);
            txtWholesaleCredit1 = (TextView) itemView.findViewById(R.id.txtWholesaleCredit1);
            txtMinRate1 = (TextView) itemView.findViewById(R.id.txtMinRate1);
            txtMaxRate1 = (TextView) itemView.findViewById(R.id.txtMaxRate1);
            etRate = (EditText) itemView.findViewById(R.id.etRate);
            etQuantity =(EditText) itemView.findViewById(R.id.etQuantity);
            btnAdd =(Button) itemView.findViewById(R.id.btnAdd);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }

        @Override
        public void onClick(View view){

        }
    }

    /**
     * Loads both fonts from assets on every bind. Only the title, description and delivered price
     * views are restyled.
     */
    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");
        holder.txtTitle.setTypeface(typeFace1);
        holder.txtDescription.setTypeface(typeFace);
        holder.txtDelPrice.setTypeface(typeFace);
    }

    /**
     * Rebuilds itemList2 from fullList, keeping names that contain the query regardless of case.
     * For example, "pipe" matches "PVC Pipe". An empty query keeps everything, and a null query or
     * null name throws. fullList must not be itemList2 itself, because that list is cleared before
     * being refilled.
     */
    public void filter(String charText, List<ProductListPOJO> fullList){
        charText = charText.toLowerCase();
        this.itemList2.clear();
        this.itemList2.addAll(fullList);
        itemList1.clear();
        itemList1.addAll(itemList2);
        itemList2.clear();
        if (charText.length() == 0) {
            itemList2.addAll(fullList);
        }else{
            for (ProductListPOJO wp : itemList1){
                if (wp.getName().toLowerCase().contains(charText)){
                    itemList2.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Slides a view in only when its position is higher than any animated before. Scrolling back
     * up to earlier positions does not animate them again.
     */
    public void setAnimation(View viewToAnimate, int position){
        if (position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
