/*
 * Shows cakes as rows of a title and a Glide-loaded picture, and opens a full-screen zoom of a
 * tapped cake. The rows come from itemList2, a list the adapter owns: the constructor copies the
 * caller's list into it, and filter rebuilds it from a full list passed by the caller, keeping the
 * cakes whose names contain the query. Clicks hand the photo path and name to PhotoZoomActivity
 * through its static fields. Rows slide in the first time each position is reached.
 */
package com.cyvetix.sainathgroup.cake_list;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.cyvetix.sainathgroup.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.RecyclerViewHolders> {
    SharedPreferences pref;
    /**
     * Scratch copy that filter reads while itemList2 is emptied and refilled.
     */
    List<Cake> itemList1 = new ArrayList<>();
    /**
     * The displayed list; getItemCount, binding and clicks all read it, so only the constructor
     * and filter change what is shown.
     */
    private List<Cake> itemList2 = new ArrayList<>();
    MediaPlayer mp;
    private Context context;
    private List<Cake>idList;

    ImageLoader mImageLoader;
    private int lastPosition = -1;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    final int header = 0, items = 1;
    String day;
     String userId;

    Activity  activity;
    SharedPreferences sharedPreferences;




    public CakeAdapter(Context context, List<Cake> itemList, RecyclerView recyclerView, GridLayoutManager lLayout, Activity activity) {

        itemList2.clear();
        itemList2.addAll(itemList);
        this.context = context;
        // The caller's list is kept by reference here, while itemList2 holds the copy taken above.
        this.idList = itemList;
        this.recyclerView = recyclerView;
        this.lLayout = lLayout;
        this.activity=activity;


    }


    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView;

            //Inflating recycle view item layout
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_list, null);



        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        // userId is read again from preferences on each bind.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId=sharedPreferences.getString("userId","");

        // Fonts are created from assets on every bind; only the semibold face is applied, to the
        // title.
        setTypeFace(holder);

        holder.txtTitle.setText(itemList2.get(position).getPhoto_name());

      // A Glide load starts only for rows with an image path. The path is appended to
      // Config.imageurl. A row without one is cleared, so a recycled row drops the previous
      // cake's picture and any load still pending for it.
      if(!ObjectUtility.isNullOrEmpty(itemList2.get(position).getPhoto_image())){

                Glide.with(context)
                        .load(Config.imageurl+itemList2.get(position).getPhoto_image())
                        .placeholder(R.drawable.loading_image)
                        .into(holder.imgCake);


        }else{
                Glide.clear(holder.imgCake);
                holder.imgCake.setImageDrawable(null);
        }
        setAnimation(holder.itemView, position);

    }

    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");

        holder.txtTitle.setTypeface(typeFace1);

    }


    @Override
    public int getItemViewType(int position) {

        // Even positions are reported as header and odd ones as items, though onCreateViewHolder
        // inflates the same layout for both.
        if (position % 2 == 0) {
            return header;

        } else {
            return items;
        }


    }


    @Override
    public int getItemCount() {
        return this.itemList2.size();
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtTitle;
        ImageView imgCake;



        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtTitle=itemView.findViewById(R.id.txtTitle);

            imgCake=itemView.findViewById(R.id.imgCake);

        }

        @Override
        public void onClick(View view) {
            // The photo is handed over through static fields that PhotoZoomActivity reads in
            // onCreate. Both must be set before startActivity. A tap while the list is being
            // relaid out has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            PhotoZoomActivity.zoomPhoto= itemList2.get(getAdapterPosition()).getPhoto_image();
            PhotoZoomActivity.photoTitle= itemList2.get(getAdapterPosition()).getPhoto_name();
            context.startActivity(new Intent(context, PhotoZoomActivity.class));
        }
    }




    public void filter(String charText, List<Cake> fullList)
    {
        // Lowercasing both the query and each name with the default locale makes the match
        // case-insensitive: "CHOC" matches "Dark Chocolate" because "choc" is contained in "dark
        // chocolate".
        charText = charText.toLowerCase(Locale.getDefault());
        // itemList2 is filled from fullList and copied into itemList1 before being cleared, so the
        // loop below reads a stable copy while itemList2 is rebuilt.
        itemList2.clear();
        itemList2.addAll(fullList);
        itemList1.clear();
        itemList1.addAll(itemList2);
        itemList2.clear();
        // An empty query restores every cake in fullList.
        if (charText.length() == 0)
        {
            itemList2.addAll(fullList);
        }
        else
        {
            for (Cake wp : itemList1)
            {
                if (wp.getPhoto_name().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    itemList2.add(wp);
                }
            }
        }
        // A full refresh is signalled because any number of rows may have been added or removed.
        notifyDataSetChanged();
    }


    public void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            // lastPosition is not reset by filter, so after filtering, positions up to the
            // furthest one already reached bind without the animation.
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Maps 1 to 12 onto the default locale's month names, so 3 gives the third month's name; any
     * other value returns "invalid".
     */
    String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (m >= 1 && m <= 12) {
            month = months[m-1];
        }
        return month;
    }
}
