/*
 * Shows each cart line of the order summary in a single list row: product name, rate, line total,
 * quantity, the GST amount split into two equal halves, and the grand total, which appears in two
 * places. The holder looks up its views once when a row is created, and onBindViewHolder fills
 * them from itemList at the given position. The adapter keeps the list it was given rather than a
 * copy of it, so the row count and contents follow that list.
 */
package com.cyvetix.sainathgroup.Order_status;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.RecyclerViewHolders>{

    private List<ProductCartPOJO> itemList;
    private Context context;
    ProductCartPOJO model;
    AppCompatActivity act;

    public OrderDetailAdapter(Context context, List<ProductCartPOJO> itemList) {
        this.itemList = itemList;
        this.context = context;
        // The cast means the context passed in must be an AppCompatActivity; any other Context
        // throws ClassCastException here, while the adapter is being built.
        act=(AppCompatActivity)context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the root of order_detail_item are not
        // applied to the inflated view.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_item, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        holder.txtName.setText(itemList.get(position).getProduct());
        holder.txtPrice.setText(itemList.get(position).getRate());
        holder.txtTotalPrice.setText(itemList.get(position).getTotal_price());
        holder.txtQty.setText(itemList.get(position).getQuantity());

        // The gst value is handled as an amount in rupees, not a rate, because each half is
        // printed with a rupee sign.
        Double gst = Double.valueOf(itemList.get(position).getGst());

        // GST is split evenly into two halves (CGST / SGST)
        Double  cgst= gst/2;
        // Worked example: a gst of 18 gives a cgst of 9.0, formatted as "9.00" and shown as "+
        // ₹9.00" in both GST fields; 5 gives "2.50". String.format uses the default locale, so the
        // decimal separator can differ between locales.
        String cgstText=String.format("%.2f", cgst);

        holder.txtGst1.setText("+ \u20B9"+cgstText);
        holder.txtGst2.setText("+ \u20B9"+cgstText);
        // The grand total is rounded to two places, for example 1234.5 becomes "₹1234.50", and
        // both grand-total views get the same text.
        Double grantTotal = Double.valueOf(itemList.get(position).getGrant_total());
        String grantTotalText=String.format("%.2f", grantTotal);
        holder.txtGrantPrice.setText("\u20B9"+grantTotalText);
        holder.txtGrantPrice1.setText("\u20B9"+grantTotalText);


        holder.show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // itemList must not be null, or the list throws as soon as it asks for a count.
        return this.itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes if rows are inserted or removed before it.
        return position;
    }

    /**
     * Holds the row's views, found once per inflated row, so that binding only sets text.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        public TextView txtTotalPrice,txtPrice,txtName,txtQty,txtGst1,txtGst2,txtDate,txtDate1;
        public TextView txtCgst1,txtCgst2,txtGrantPrice,txtGrantPrice1;;
        public ImageView imgCartItem;
        public ImageView show_hide;



        public RecyclerViewHolders(View itemView) {
            super(itemView);
            txtTotalPrice = (TextView)itemView.findViewById(R.id.txtTotalPrice);
            txtPrice = (TextView)itemView.findViewById(R.id.txtPrice);
            txtName = (TextView)itemView.findViewById(R.id.txtName);
            txtQty=(TextView)itemView.findViewById(R.id.txtQty);
            txtGst1=(TextView)itemView.findViewById(R.id.txtGst1);
            txtGst2=(TextView)itemView.findViewById(R.id.txtGst2);
            txtGrantPrice=(TextView)itemView.findViewById(R.id.txtGrantPrice);
            txtGrantPrice1=(TextView)itemView.findViewById(R.id.txtGrantPrice1);
            show_hide = (ImageView)itemView.findViewById(R.id.hide_show);
        }
    }
}
