/*
 * Shows a list of past orders, one row per entry, with the order number, a reformatted transaction
 * date and the amount paid. Each bind reads the user role from the shared preferences and uses it
 * to choose what the row shows. For "sale", the retailer and shop names are filled in; for "dist"
 * and "franch", both name views are hidden. Tapping a row saves that row's order number under
 * "order_id" in the same preferences, starts OrderHistoryDetail and finishes the host activity.
 * The detail screen reads the order from preferences, not from the Intent.
 */
package com.cyvetix.sainathgroup.order_history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetix.sainathgroup.R;

import java.text.DateFormatSymbols;
import java.util.List;

import util.PrefrenceHelper;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.RecyclerViewHolders> {
    private List<Oderdetails> itemList;
    private Context context;
    private List<Oderdetails> idList;
    final int header = 0;
    final int items = 1;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    Activity activity;
    SharedPreferences sharedPreferences;
    ImageLoader mImageLoader;
    String userId;
    private int lastPosition = -1;
    SharedPreferences pref;
    MediaPlayer mp;
    String user_role;

    public OrderHistoryAdapter(Context context, List<Oderdetails> itemList, RecyclerView recyclerView, GridLayoutManager lLayout, Activity activity) {
        this.itemList = itemList;
        this.context = context;
        // idList and itemList point to the same list object, so a change made through either one
        // is seen by both.
        this.idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
        this.activity = activity;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent. Because of that, the layout_ attributes on the
        // root of order_history_list are not resolved against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        // Preferences are read again on every bind, so a role change shows up on rows bound after
        // it, without building a new adapter.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId = sharedPreferences.getString("userId", "");
        user_role = sharedPreferences.getString("user_role", "");

        setTypeFace(holder);
        // Any role other than the three tested here matches neither branch and leaves both name
        // views as the layout defines them.
        if (user_role.equalsIgnoreCase("sale")) {
            holder.txtRetailer.setText("Retailer Name : " + itemList.get(position).getRetailer_name());
            holder.txtDistributor.setText("Shop Name : " + itemList.get(position).getShop_name());
        }
        if (user_role.equalsIgnoreCase("dist") || user_role.equalsIgnoreCase("franch")) {
            holder.txtRetailer.setVisibility(View.GONE);
            holder.txtDistributor.setVisibility(View.GONE);
        }
        holder.txtOrderId.setText("Order Id :" + itemList.get(position).getOrdno());
        // trandate is "yyyy-MM-dd ..."; shown as "day month year"
        String calend[] = itemList.get(position).getTrandate().split("-");

        // For a trandate of the form Y-M-D followed by a time, calend holds Y, M and "D time". A
        // month part of 3 gives the third month name, and splitting on a space leaves D. With
        // fewer than three dash parts this throws ArrayIndexOutOfBoundsException; a month part
        // that is not numeric throws NumberFormatException.
        int month = Integer.parseInt(calend[1]);
        String month1 = getMonthForInt(month);
        String year = calend[0];
        String calend1[] = calend[2].split(" ");
        String day1 = calend1[0];
        holder.txtDate.setText("Date :" + day1 + " " + month1 + " " + year);
        holder.txtPayedAmount.setText("Payed Amount :" + itemList.get(position).getAmount());
    }

    void setTypeFace(RecyclerViewHolders holder) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(),
                "fonts/myriadpro_semibold.otf");
        holder.txtOrderId.setTypeface(typeFace1);
        holder.txtDate.setTypeface(typeFace);
        holder.txtPayedAmount.setTypeface(typeFace);
        holder.txtDistributor.setTypeface(typeFace);
        holder.txtRetailer.setTypeface(typeFace);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions return 0 and odd positions return 1. onCreateViewHolder ignores viewType,
        // so both kinds get the same layout.
        return (position % 2 == 0 ? header : items);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtRetailerName, txtOrderId, txtDate, txtPayedAmount, txtDistributor, txtRetailer;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtRetailerName = (TextView) itemView.findViewById(R.id.txtRetailerName);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtPayedAmount = (TextView) itemView.findViewById(R.id.txtPayedAmount);
            txtRetailer = (TextView) itemView.findViewById(R.id.txtRetailer);
            txtDistributor = (TextView) itemView.findViewById(R.id.txtDistributor);
        }


        @Override
        public void onClick(View view) {
            pref = PrefrenceHelper.getSchoolyPreferences(context);
            // getAdapterPosition gives the row's current index in itemList. commit() writes the
            // value to disk before the detail activity starts, so that activity's onCreate reads
            // this order number.
            pref.edit().putString("order_id", itemList.get(getAdapterPosition()).getOrdno()).commit();
            context.startActivity(new Intent(context, OrderHistoryDetail.class));
            activity.finish();
        }
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Only a position past the furthest one animated so far slides in. lastPosition starts at
        // -1 so that position 0 qualifies, and scrolling back to earlier rows does not replay the
        // animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * m is 1-based, so 1 gives the first month name in the default locale. Values outside 1 to 12
     * return "invalid".
     */
    String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (m >= 1 && m <= 12) {
            month = months[m - 1];
        }
        return month;
    }
}
