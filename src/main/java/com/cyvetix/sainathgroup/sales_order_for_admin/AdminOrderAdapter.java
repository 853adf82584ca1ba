/*
 * RecyclerView adapter that shows one card per order in itemList, using the order_history_list
 * layout. On every bind, onBindViewHolder reads "ordertype" from the app preferences to decide
 * whether to fill the retailer name or hide the retailer and distributor fields. It also reformats
 * the order's transaction date into day, month name and year. Tapping a card stores that order's
 * number as "order_id" in the same preferences, opens AdminOrderHistoryDetail and finishes the
 * activity passed to the constructor.
 */
package com.cyvetix.sainathgroup.sales_order_for_admin;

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

public class AdminOrderAdapter extends RecyclerView.Adapter<AdminOrderAdapter.RecyclerViewHolders> {

    /**
     * itemList and idList are assigned the same list object, so a change made through either one
     * shows in both.
     */
    private List<Oderdetails> itemList;
    private Context context;
    private List<Oderdetails> idList;
    /**
     * Highest position animated so far by setAnimation; starting at -1 lets position 0 animate
     * first.
     */
    private int lastPosition = -1;
    /**
     * These constants equal the values returned by getItemViewType.
     */
    final int header = 0;
    final int items = 1;
    public static Boolean flag;
    GridLayoutManager lLayout;
    RecyclerView recyclerView;
    Activity activity;
    SharedPreferences pref;
    ImageLoader mImageLoader;
    MediaPlayer mp;
    SharedPreferences sharedPreferences;
    String ordertype,user_role;

    public AdminOrderAdapter(Context context, List<Oderdetails> itemList, RecyclerView recyclerView, GridLayoutManager lLayout, Activity activity) {
        this.itemList = itemList;
        this.context = context;
        this.idList = itemList;
        this.recyclerView=recyclerView;
        this.lLayout=lLayout;
        this.activity=activity;

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted, so even and odd rows get the same layout.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }




    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        // Preferences are read on every bind, so a changed "ordertype" applies to rows bound
        // afterwards.
        sharedPreferences=PrefrenceHelper.getSchoolyPreferences(context);
        ordertype=sharedPreferences.getString("ordertype","");
        user_role=sharedPreferences.getString("user_role","");
        setTypeFace(holder);



        // The comparison ignores case, so "SALES" also matches.
        if(ordertype.equalsIgnoreCase("sales")){

            holder.txtRetailer.setText("Retailer Name : "+itemList.get(position).getShop_name());
        }

        if(ordertype.equalsIgnoreCase("Distri")||ordertype.equalsIgnoreCase("Franchise")){

            holder.txtRetailer.setVisibility(View.GONE);
            holder.txtDistributor.setVisibility(View.GONE);

        }

        holder.txtOrderId.setText("Order Id :"+itemList.get(position).getOrdno());

        // getTrandate must have the form year-month-day, then a space and a time. Splitting on "-"
        // gives year, month and "day time", and splitting the third part on a space gives the day.
        // For a middle part "03" and a third part starting "07 ", the text becomes "Date :07
        // March" followed by a space and the year. A date with fewer than three dash parts, or a
        // month that is not a number, throws.
        String calend[] =  itemList.get(position).getTrandate().split("-");
        int month = Integer.parseInt(calend[1]);
        String month1 = getMonthForInt(month);
        String year=calend[0];
        String calend1[]= calend[2].split(" ");
        String day1=calend1[0];
        holder.txtDate.setText("Date :"+day1+" "+month1+" "+year);

        holder.txtPayedAmount.setText("Payed Amount :"+itemList.get(position).getAmount());


    }

    void setTypeFace(RecyclerViewHolders holder){

        // Both fonts are loaded from assets again on every bind.
        Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/myriadpro_regular.otf");
        Typeface typeFace1=Typeface.createFromAsset(context.getAssets(),"fonts/myriadpro_semibold.otf");

        holder.txtOrderId.setTypeface(typeFace1);
        holder.txtDate.setTypeface(typeFace);
        holder.txtPayedAmount.setTypeface(typeFace);
        holder.txtDistributor.setTypeface(typeFace);
        holder.txtRetailer.setTypeface(typeFace);

    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give 0 (header) and odd positions give 1 (items).
        return ((position % 2) == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }






    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

         public TextView txtRetailerName,txtOrderId,txtDate,txtPayedAmount,txtRetailer,txtDistributor;
        public RecyclerViewHolders(View itemView) {


            super(itemView);
            itemView.setOnClickListener(this);


            txtRetailerName = (TextView) itemView.findViewById(R.id.txtRetailerName);
            txtOrderId=(TextView) itemView.findViewById(R.id.txtOrderId);
            txtDate=(TextView) itemView.findViewById(R.id.txtDate);
            txtPayedAmount=(TextView) itemView.findViewById(R.id.txtPayedAmount);
            txtRetailer=(TextView) itemView.findViewById(R.id.txtRetailer);
            txtDistributor=(TextView) itemView.findViewById(R.id.txtDistributor);


        }

        @Override
        public void onClick(View view) {
            pref = PrefrenceHelper.getSchoolyPreferences(context);
            // getAdapterPosition gives the row's current index in itemList; commit writes the id
            // synchronously before the detail activity starts.
            pref.edit().putString("order_id", itemList.get(getAdapterPosition()).getOrdno()).commit();
            context.startActivity(new Intent(context,AdminOrderHistoryDetail.class));
            // Finishes the activity passed to the constructor, so going back from the detail
            // screen does not return to this list.
            activity.finish();


        }


    }
    String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Months 1 to 12 map to months[m-1] in the default locale, for example 3 gives "March".
        // Other values return "invalid".
        if (m >= 1 && m <= 12 ) {
            month = months[m-1];
        }
        return month;
    }
}
