/*
 * Shows a filterable list of CategoryMain groups as cards and opens ProductListActivity for the
 * one tapped. The constructor copies the passed list into itemList2. itemList2 is the list that is
 * bound, counted and indexed by clicks, and filter rebuilds it from whatever full list the caller
 * passes each time. A tap checks the user_role and retailer_id preferences, commits the row's slcd
 * to the same preferences, starts ProductListActivity and finishes the host activity passed to the
 * constructor.
 */
package com.cyvetix.sainathgroup.category_main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.product.ProductListActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.MyValidator;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class CategoryMainAdapter extends RecyclerView.Adapter<CategoryMainAdapter.RecyclerViewHolders> {
    /**
     * The list actually displayed; it starts as a copy of the constructor's list and is replaced
     * in place by filter.
     */
    private List<CategoryMain> itemList2 = new ArrayList<>();
    private Context context;
    /**
     * Holds the caller's list reference as passed, not the displayed copy.
     */
    private List<CategoryMain> idList;
    /**
     * View type codes returned by getItemViewType by position parity; onCreateViewHolder ignores
     * the type and inflates the same layout for both.
     */
    final int header = 0;
    final int items = 1;
    RecyclerView recyclerView;
    /**
     * Starts at -1 so that position 0 is animated the first time setAnimation sees it.
     */
    private int lastPosition = -1;
    ImageLoader mImageLoader;
    GridLayoutManager lLayout;
    MediaPlayer mp;
    EditText editText;
    Activity activity;
    SharedPreferences sharedPreferences, pref;
    String userId,retailer_id,user_role;


    /**
     * Scratch snapshot used by filter so it can loop over one list while rebuilding itemList2.
     */
    List<CategoryMain> itemList1= new ArrayList<>();


    public CategoryMainAdapter(Context context, List<CategoryMain> itemList,
                               RecyclerView rv, GridLayoutManager layoutManager, Activity activity, EditText editText) {
        itemList2.clear();
        itemList2.addAll(itemList);
        this.context = context;
        this.idList = itemList;
        this.recyclerView = rv;
        this.lLayout = layoutManager;
        this.activity=activity;
        this.editText=editText;
    }

    @Override
    public CategoryMainAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup
                                                                              viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.category_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(CategoryMainAdapter.RecyclerViewHolders holder
            , int position) {

        // Preferences are re-read on every bind. A click reads retailer_id again, as the retailer
        // may be picked after the rows are bound.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(context);
        userId = sharedPreferences.getString("userId", "");
        retailer_id = sharedPreferences.getString("retailer_id", "");
        setTypeFace(holder);
        // Odd positions get one background and the green down arrow, even ones the other; e.g.
        // position 3 uses the green arrow.
        if((position % 2 ) == 1)
        {
            holder.card_view1.setBackgroundColor(Color.parseColor("#dbe5e1"));
            holder.imgDown.setImageDrawable(context.getResources().getDrawable(R.drawable.downbuttongreen));
        }
        else
        {
            holder.card_view1.setBackgroundColor(Color.parseColor("#ecd9d9"));
            holder.imgDown.setImageDrawable(context.getResources().getDrawable(R.drawable.downbutton));
        }
         // Reads from itemList2 so a filtered list shows only matching group names.
         holder.txtTitle.setText(itemList2.get(position).getGroupnm());
    }

    /**
     * Both fonts are loaded from assets on each call, which happens on every bind; only the
     * semibold one is applied to the title.
     */
    void setTypeFace(RecyclerViewHolders holder) {
        Typeface myRegularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");
        holder.txtTitle.setTypeface(myTypeFace);

    }

    @Override
    public int getItemViewType(int position) {
        if ((position % 2) == 0) {
            return header;
        } else {
            return items;
        }
    }

    @Override
    public int getItemCount() {
        return itemList2.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTitle;
        ImageView imgDown;
        CardView card_view1;
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgDown=(ImageView)itemView.findViewById(R.id.imgDown);
            card_view1=(CardView)itemView.findViewById(R.id.card_view1);
        }

        @Override
        public void onClick(View view) {
            // The role and retailer_id are read fresh on each click. Only the "sale" role
            // (case-insensitive) needs a retailer: the field must pass validation and an empty
            // retailer_id stops navigation with a message. Other roles order without a retailer.
            pref= PrefrenceHelper.getSchoolyPreferences(context);
            user_role=pref.getString("user_role","");
            retailer_id=pref.getString("retailer_id","");
            Toast.makeText(context, "Retailerid :"+retailer_id,Toast.LENGTH_SHORT).show();
            // With the "" default, a missing role fails this test and goes to the else branch,
            // which navigates without a retailer check.
            if(user_role.equalsIgnoreCase("sale"))
            {
                // When the field fails validation, nothing is stored and no navigation happens.
                if(MyValidator.isValidField(editText)) {
                    if (!ObjectUtility.isNullOrEmpty(retailer_id)) {
                        // getAdapterPosition gives the row's current index in itemList2, so after
                        // filtering the tapped filtered item is stored; commit() writes
                        // synchronously before the next activity starts.
                        pref.edit().putString("slcd", itemList2.get(getAdapterPosition()).getSlcd()).commit();

                        context.startActivity(new Intent(context, ProductListActivity.class));
                        //---------------- Finish Current Activity------------//
                        activity.finish();
                    } else {
                        Toast.makeText(context, "Please Select Valid Retailer", Toast.LENGTH_SHORT).show();

                    }
                }

            }
            else {
                    // Same store-and-navigate steps as the sale path, without the field or
                    // retailer checks.
                    pref.edit().putString("slcd", itemList2.get(getAdapterPosition()).getSlcd()).commit();

                    context.startActivity(new Intent(context, ProductListActivity.class));
                    //---------------- Finish Current Activity------------//
                    activity.finish();

            }
        }
    }

    /**
     * Matching is a case-insensitive substring test, because the query and each name are
     * lowercased with the default locale. For example, "ri" keeps "Rice" and "Dried Fruit". An
     * empty query restores the whole of fullList.
     */
    public void filter(String charText, List<CategoryMain> fullList) {
        charText = charText.toLowerCase(Locale.getDefault());
        itemList2.clear();
        itemList2.addAll(fullList);
        itemList1.clear();
        // fullList is copied into itemList1 through itemList2, so the loop below reads a separate
        // list while itemList2 is cleared and refilled.
        itemList1.addAll(itemList2);
        itemList2.clear();
        if (charText.length() == 0) {
            itemList2.addAll(fullList);

        } else {
            for (CategoryMain wp : itemList1) {
                if (wp.getGroupnm().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemList2.add(wp);
                }
            }
        }
        // The list is redrawn in full because any number of rows may have been added or removed.
        notifyDataSetChanged();


    }

    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Maps a 1-based month number to the month name in the default locale; e.g. 3 reads months[2],
     * and anything outside 1 to 12 returns "invalid".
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
