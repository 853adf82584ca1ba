/*
 * Shows the products of one order as rows with name, quantity, rate, subtotal, GST and amount.
 * Each position in the supplied list becomes one row, and each bind copies that Product's fields
 * into the row's views. The caller's list is used directly rather than copied, so changes the
 * caller makes to it appear after the adapter is notified. Every bind also reads userId from
 * preferences and loads fonts from assets before filling the row.
 */
package com.cyvetix.sainathgroup.order_history;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetix.sainathgroup.R;

import java.util.List;

import util.PrefrenceHelper;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.RecyclerViewHolders> {

    private List<Product> itemList;
    private List<Product> idList;
    private Context context;

    private int lastPosition = -1;
    String userId;
    ImageLoader mImageLoader;
    SharedPreferences pref,sharedPreferences;

    RecyclerView recyclerView;

    final int header = 0;
    final int items = 1;

    GridLayoutManager lLayout;
    MediaPlayer mp;

    String day;

    /**
     * idList is set to the same list object as itemList, so both fields refer to one list.
     */
    public ProductAdapter(Context context, List<Product> itemList, RecyclerView recyclerView, GridLayoutManager lLayout) {
        this.itemList = itemList;
        this.context = context;
        idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the row is inflated with a null parent, the layout_* attributes on the root of
        // product_list are not applied from a parent.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId = sharedPreferences.getString("userId", "");

        setTypeFace(holder);
        holder.txtProductName.setText(itemList.get(position).getName());
        holder.txtQuantity.setText(itemList.get(position).getQty());
        holder.txtRate.setText(itemList.get(position).getRate());
        holder.txtSubTotal.setText(itemList.get(position).getSub_total());
        // The GST value is shown with a percent sign added, so "18" displays as "18%".
        holder.txtGst.setText(itemList.get(position).getGst()+"%");
        holder.txtGrandTotal.setText(itemList.get(position).getAmount());
    }

    /**
     * Typefaces are rebuilt from assets on every call, and only the regular one is set, on four of
     * the six views. txtGst and txtGrandTotal keep whatever font the layout gives them.
     */
    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");
        holder.txtProductName.setTypeface(typeFace);
        holder.txtQuantity.setTypeface(typeFace);
        holder.txtRate.setTypeface(typeFace);
        holder.txtSubTotal.setTypeface(typeFace);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions report type 0 and odd positions type 1, so position 3 gives 1.
        // onCreateViewHolder ignores the type, so both inflate the same layout.
        return (position % 2 == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, and an empty list shows no rows.
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtProductName, txtQuantity, txtRate, txtSubTotal, txtGst, txtGrandTotal;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtProductName = (TextView) itemView.findViewById(R.id.txtProductName);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtRate = (TextView) itemView.findViewById(R.id.txtRate);
            txtSubTotal = (TextView) itemView.findViewById(R.id.txtSubTotal);
            txtGst = (TextView) itemView.findViewById(R.id.txtGst);
            txtGrandTotal = (TextView) itemView.findViewById(R.id.txtGrandTotal);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
