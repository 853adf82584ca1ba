/*
 * Binds a list of orders to rows, showing the shop name, order number, paid amount and a date
 * rebuilt as day, month name and year. Tapping a row saves that order's ordno under "order_id" in
 * shared preferences, starts DistributorOrderHistoryDetail, which reads that key, and finishes the
 * host activity. The list is kept by reference, so the caller's changes appear after it notifies
 * the adapter.
 */
package com.cyvetix.sainathgroup.sales_order_for_distributor;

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
import com.cyvetix.sainathgroup.order_history.Oderdetails;

import java.text.DateFormatSymbols;
import java.util.List;

import util.PrefrenceHelper;

public class DistributorSalesOrderAdapter  extends RecyclerView.Adapter<DistributorSalesOrderAdapter.RecyclerViewHolders> {

    ImageLoader mImageLoader;
    private int lastPosition = -1;
    private Context context;
    /**
     * Both fields refer to the same list object passed to the constructor.
     */
    private List<Oderdetails> itemList, idList;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    SharedPreferences sharedPreferences;
    String ordertype,user_role;
    SharedPreferences pref;
    MediaPlayer mp;
    Activity activity;

    /**
     * getItemViewType returns these by position parity, but onCreateViewHolder ignores the type
     * and inflates the same row layout for both.
     */
    final int header = 0;
    final int items = 1;
    public DistributorSalesOrderAdapter(Context context, List<Oderdetails> itemList, RecyclerView recyclerView, GridLayoutManager lLayout,Activity activity) {
        this.itemList = itemList;
        this.context = context;
        this.idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
        this.activity = activity;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        // Preferences and both fonts are fetched again on every bind.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        ordertype = sharedPreferences.getString("ordertype", "");
        user_role = sharedPreferences.getString("user_role", "");
        setTypeFace(holder);

        holder.txtRetailer.setText("Retailer Name : "+itemList.get(position).getShop_name());
        // The distributor line is always hidden here, so rows show only the retailer.
        holder.txtDistributor.setVisibility(View.GONE);
        holder.txtOrderId.setText("Order Id :"+itemList.get(position).getOrdno());
        // Expects trandate as year-month-day followed by a space and a time. Splitting on '-'
        // gives the year, the month and the day plus time, and the day is taken before the space.
        // A month part of "03" parses to 3 and maps to months[2], which is "March" in an English
        // locale. Fewer than two dashes throws an index exception, and a non-numeric month throws
        // a NumberFormatException.
        String calend[] = itemList.get(position).getTrandate().split("-");
        int month = Integer.parseInt(calend[1]);
        String month1 = getMonthForInt(month);
        String year = calend[0];
        String calend1[] = calend[2].split(" ");
        String day1 = calend1[0];
        holder.txtDate.setText("Date :"+day1 + " " + month1 + " " + year);
        holder.txtPayedAmount.setText("Payed Amount :" +itemList.get(position).getAmount());

    }

    void setTypeFace(RecyclerViewHolders holder) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");

        holder.txtOrderId.setTypeface(typeFace1);
        holder.txtDate.setTypeface(typeFace);
        holder.txtPayedAmount.setTypeface(typeFace);
        holder.txtDistributor.setTypeface(typeFace);
        holder.txtRetailer.setTypeface(typeFace);
    }

    @Override
    public int getItemViewType(int position) {
        return (position % 2 == 0 ? header : items);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Only positions past the highest one animated so far slide in, so scrolling back up does
        // not replay the animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Month names come from the default locale, so they follow the device language. An input from
     * 1 to 12 maps to a name, and anything else returns "invalid".
     */
    String getMonthForInt(int monthNumber) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (monthNumber >= 1 && monthNumber <= 12) {
            month = months[monthNumber - 1];
        }
        return month;
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtRetailerName,txtOrderId,txtDate,txtPayedAmount,txtRetailer,txtDistributor;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The whole row is the click target, handled by onClick below.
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
            // commit writes synchronously, so the key is already stored when the detail activity
            // reads it in onCreate.
            pref = PrefrenceHelper.getSchoolyPreferences(context);
            pref
                    .edit()
                    .putString("order_id", itemList.get(getAdapterPosition()).getOrdno()).commit();
            context.startActivity(new Intent(context, DistributorOrderHistoryDetail.class));
            // The host activity is closed, and the detail screen's back handling starts the list
            // again.
            activity.finish();
        }
    }
}
