/*
 * Binds cake orders to list rows, showing the customer name, order id, formatted date and delivery
 * place for each one. It reads orders from the list it is given, which the host activity fills in
 * place, so getItemCount always reflects that shared list. Tapping a row saves that order's id in
 * shared preferences, opens AdminCakeOrderHistoryDetail and finishes the host activity.
 */
package com.cyvetix.sainathgroup.cake_order_for_admin;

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
import com.cyvetix.sainathgroup.cake_order_history.CakeOderdetails;

import java.text.DateFormatSymbols;
import java.util.List;

import util.PrefrenceHelper;

public class AdminCakeOrderHistoryAdapter extends RecyclerView.Adapter<AdminCakeOrderHistoryAdapter.RecyclerViewHolders> {
    private List<CakeOderdetails> itemList;
    private List<CakeOderdetails> idList;
    private Context context;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    private int lastPosition = -1;
    MediaPlayer mp;
    // tab header
    final int header = 0;
    final int items = 1;
    Activity activity;

    ImageLoader mImageLoader;
    SharedPreferences sharedPreferences, pref;
    String userId, user_role;

    public AdminCakeOrderHistoryAdapter(Context context, List<CakeOderdetails> itemList, RecyclerView recyclerView, GridLayoutManager lLayout, Activity activity) {
        this.itemList = itemList;
        this.context = context;
        // itemList and idList are the same list object, the one passed in by the caller.
        this.idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
        this.activity = activity;

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_order_history_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId = sharedPreferences.getString("userId", "");
        user_role = sharedPreferences.getString("user_role", "");

        setTypeFace(holder);

        holder.txtCustomerName.setText("Cutomer Name : " + itemList.get(position).getCust_name() + "");
        holder.txtOrderId.setText("Order Id : " + itemList.get(position).getOrder_id() + "");
        String date_added = itemList.get(position).getDate_added();
        // Expects date_added as year-month-day, then a space and the time. For example, a middle
        // part of "07" parses to 7 and maps to the seventh month name, giving "Date : <day> <month
        // name> <year>". A string with fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric month part throws
        // NumberFormatException.
        String[] calend = date_added.split("-");
        int month = Integer.parseInt(calend[1]);
        String month1 = getMonthForInt(month);
        String year = calend[0];
        String[] calend1 = calend[2].split(" ");
        String day1 = calend1[0];
        holder.txtDate.setText("Date : " + day1 + " " + month1 + " " + year + "");

        holder.txtDeliveryPlace.setText("Delivery Place : " + itemList.get(position).getDelivery_place() + "");
    }

    void setTypeFace(RecyclerViewHolders holder) {
        Typeface myriadpro_regular = Typeface.createFromAsset(this.context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface myriadpro_semibold = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");


        holder.txtCustomerName.setTypeface(myriadpro_semibold);
        holder.txtOrderId.setTypeface(myriadpro_semibold);
        holder.txtDate.setTypeface(myriadpro_regular);
        holder.txtDeliveryPlace.setTypeface(myriadpro_regular);

    }

    @Override
    public int getItemViewType(int position) {
        // Even positions return 0 and odd positions return 1, but onCreateViewHolder ignores
        // viewType, so every row uses the same layout.
        return (position % 2 == 0 ? header : items);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the highest one animated so far slide in. Because lastPosition
        // starts at -1, position 0 animates on the first call, while scrolling back up does not
        // animate again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Values 1 to 12 map to default-locale month names. Values above 12 or below 1 return
     * "invalid".
     */
    String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        // getMonths can return 13 entries, the last one empty for the Gregorian calendar, and the
        // range check below limits the index to the first 12.
        String[] months = dfs.getMonths();
        if (m >= 1 && m <= 12) {
            month = months[m - 1];
        }
        return month;
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * txtRetailer and txtDistributor are declared but never looked up or set.
         */
        public TextView txtRetailer, txtDistributor, txtCustomerName, txtOrderId, txtDate, txtDeliveryPlace;

        public RecyclerViewHolders(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtCustomerName = (TextView) itemView.findViewById(R.id.txtCustomerName);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtDeliveryPlace = (TextView) itemView.findViewById(R.id.txtDeliveryPlace);

        }

        @Override
        public void onClick(View view) {
            pref = PrefrenceHelper.getSchoolyPreferences(context);
            // commit writes synchronously, so the order id is stored before the detail activity is
            // started.
            pref.edit().putString("order_id", itemList.get(getAdapterPosition()).getOrder_id()).commit();
            context.startActivity(new Intent(context, AdminCakeOrderHistoryDetail.class));
            // Finishing the host activity removes the order list from the back stack.
            activity.finish();

        }

    }
}
