/*
 * Renders Retailer entries as rows showing name, mobile number and address, each next to a label
 * view. Rows slide in from the left the first time a position further down the list is bound.
 * Tapping a row saves that retailer's id and name to shared preferences under retailer_id and
 * retailer_name, opens OrderHistory, and finishes the activity given to the constructor. The list
 * passed in is used directly, so the activity's clear and add calls appear here after
 * notifyDataSetChanged.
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

public class RetailerAdapter extends RecyclerView.Adapter<RetailerAdapter.RecyclerViewHolders> {

    private List<Retailer> itemList;
    private List<Retailer> idList;
    private Context context;
    /**
     * This activity is finished after a row is tapped, so it should be the screen that shows this
     * list.
     */
    Activity activity;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 also animates.
     */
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

    public RetailerAdapter(Context context, List<Retailer> itemList, RecyclerView recyclerView, GridLayoutManager lLayout,Activity activity) {
        this.itemList = itemList;
        this.context = context;
        idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
        this.activity = activity;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.retailer_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId = sharedPreferences.getString("userId", "");

        setTypeFace(holder);
        holder.txtRetailerName.setText(itemList.get(position).getRetailer_name());
        holder.txtMobile_no.setText(itemList.get(position).getMobile_no());
        holder.txtAddress.setText(itemList.get(position).getAddress());

        setAnimation(holder.itemView, position);
    }

    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");
        // The views ending in 1 get the semibold face, and the value views below get the regular
        // face.
        holder.txtRetailerName1.setTypeface(typeFace1);
        holder.txtMobile_no1.setTypeface(typeFace1);
        holder.txtAddress1.setTypeface(typeFace1);


        holder.txtRetailerName.setTypeface(typeFace);
        holder.txtMobile_no.setTypeface(typeFace);
        holder.txtAddress.setTypeface(typeFace);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for even and 1 for odd positions. Both types inflate the same retailer_list
        // layout.
        return (position % 2 == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtRetailerName, txtMobile_no, txtAddress, txtRetailerName1, txtMobile_no1, txtAddress1;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtRetailerName = (TextView) itemView.findViewById(R.id.txtRetailerName);
            txtMobile_no = (TextView) itemView.findViewById(R.id.txtMobile_no);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);

            txtRetailerName1 = (TextView) itemView.findViewById(R.id.txtRetailerName1);
            txtMobile_no1 = (TextView) itemView.findViewById(R.id.txtMobile_no1);
            txtAddress1 = (TextView) itemView.findViewById(R.id.txtAddress1);
        }

        @Override
        public void onClick(View view) {
            pref = PrefrenceHelper.getSchoolyPreferences(context);
            // Each value is committed in its own synchronous edit, so both are saved before
            // OrderHistory starts. getAdapterPosition gives the tapped row's current index in
            // itemList.
            pref.edit().putString("retailer_id", itemList.get(getAdapterPosition()).getRetailer_id()).commit();
            pref.edit().putString("retailer_name", itemList.get(getAdapterPosition()).getRetailer_name()).commit();

            Intent myintent = new Intent(context, OrderHistory.class);
            context.startActivity(myintent);
            // Finishing here removes the retailer list from the back stack.
            activity.finish();

        }
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the furthest one reached animate. After rows 0 to 7 have bound,
        // rebinding row 3 shows no animation, while row 8 slides in and raises lastPosition to 8.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Maps a 1-based month number to its full name in the default locale: 1 gives months[0], while
     * 0 or 13 return "invalid". The bounds check also keeps the thirteenth, empty entry of
     * getMonths out of reach.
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
