/*
 * Binds a list of cake orders to RecyclerView rows and opens the detail screen for an order when
 * its row is tapped. Each row shows the customer name, the order id, the date_added text
 * reformatted as day, month name and year, and the delivery place. Each position slides in the
 * first time it is reached. A tap passes the chosen order id to CakeOrderHistoryDetail through
 * shared preferences, not through the Intent, so that screen depends on the key being written
 * first.
 */
package com.cyvetix.sainathgroup.cake_order_history;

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

public class CakeOrderHistoryAdapter extends RecyclerView.Adapter<CakeOrderHistoryAdapter.RecyclerViewHolders> {

    ImageLoader mImageLoader;
    private List<CakeOderdetails> itemList;

    private int lastPosition = -1;
    private Context context;
    private List<CakeOderdetails> idList;
    Activity activity;
    GridLayoutManager lLayout;
    RecyclerView recyclerView;
    MediaPlayer mp;
    final int header=0;
    final int items=1;
    SharedPreferences pref,sharedPreferences;
    String userId,user_role;
    public CakeOrderHistoryAdapter(Context context, List<CakeOderdetails> itemList, RecyclerView recyclerView, GridLayoutManager lLayout, Activity activity) {
        // itemList and idList both refer to the caller's list object, and getItemCount reads its
        // size on every call.
        this.itemList = itemList;
        this.context = context;
        idList = itemList;
        this.recyclerView=recyclerView;
        this.lLayout=lLayout;
        this.activity=activity;

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_order_history_list,null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;

    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        sharedPreferences= PrefrenceHelper.getSchoolyPreferences(context);
        userId=sharedPreferences.getString("userId","");
        user_role=sharedPreferences.getString("user_role","");
        //text type face
        setTypeFace(holder);

        holder.txtCustomerName.setText("Cutomer Name : "+itemList.get(position).getCust_name());
        holder.txtOrderId.setText("Order Id : "+itemList.get(position).getOrder_id());
        String date_added=itemList.get(position).getDate_added();
        // For a value like "YYYY-MM-DD hh:mm", splitting on '-' gives the year, the month and "DD
        // hh:mm". The month "03" parses to 3 and becomes the third month name, and the day is the
        // text before the first space, giving "Date : DD <month> YYYY". Fewer than three parts or
        // a non-numeric month throws while binding.
        String[] calend=date_added.split("-");
        int month=Integer.parseInt(calend[1]);
        String month1=getMonthForInt(month);
        String year=calend[0];
        String date=calend[2];
        String[] calend1=date.split(" ");
        String day1=calend1[0];
        holder.txtDate.setText("Date : "+day1+" "+month1+" "+year);
        holder.txtDeliveryPlace.setText("Delivery Place : "+itemList.get(position).getDelivery_place());
        setAnimation(holder.itemView, position);

    }

    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");
        holder.txtCustomerName.setTypeface(typeFace1);
        holder.txtOrderId.setTypeface(typeFace1);
        holder.txtDate.setTypeface(typeFace);
        holder.txtDeliveryPlace.setTypeface(typeFace);
    }

    /**
     * Even positions report 0 and odd positions report 1, but onCreateViewHolder inflates the same
     * layout whatever type it is given.
     */
    public int getItemViewType(int position) {
        if(position%2 == 0)
            return header;
        else
            return items;

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtDistributor,txtRetailer;
        public TextView txtCustomerName,txtOrderId,txtDate,txtDeliveryPlace;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtCustomerName=(TextView)itemView.findViewById(R.id.txtCustomerName);
            txtOrderId=(TextView)itemView.findViewById(R.id.txtOrderId);
            txtDate=(TextView)itemView.findViewById(R.id.txtDate);
            txtDeliveryPlace=(TextView)itemView.findViewById(R.id.txtDeliveryPlace);

        }

        @Override
        public void onClick(View view) {
            pref= PrefrenceHelper.getSchoolyPreferences(context);
            // commit writes synchronously, so the id is stored before CakeOrderHistoryDetail reads
            // "order_id" in its onCreate. getAdapterPosition returns -1 when the row has no
            // current position, and get() rejects that index.
            pref.edit().putString("order_id",itemList.get(getAdapterPosition()).getOrder_id()).commit();
            context.startActivity(new Intent(context, CakeOrderHistoryDetail.class));
            // Finishing the host takes it off the back stack; the detail screen starts
            // CakeOrderHistoryActivity itself on Back and Up.
            activity.finish();
        }
    }
    /**
     * lastPosition starts at -1 and only grows, so a row animates only when its position is beyond
     * the furthest one reached so far. For example, once rows 0 to 5 have animated, scrolling back
     * and rebinding row 3 shows no animation.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    /**
     * Uses the month names of the default locale, so the text follows the device language. 1 maps
     * to index 0, and any value outside 1 to 12 yields "invalid".
     */
    String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (m >= 1 && m <= 12 ) {
            month = months[m-1];
        }
        return month;
    }

}
