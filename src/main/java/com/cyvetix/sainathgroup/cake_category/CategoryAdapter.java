/*
 * Shows album categories in a RecyclerView, each row carrying an album number and name, and opens
 * the cake list for a tapped album. A tap writes that album's id to shared preferences under
 * "album_id", starts CakeActivity, which reads the same key in onCreate, and finishes the hosting
 * activity. Rows slide in from the left each time they are bound.
 */
package com.cyvetix.sainathgroup.cake_category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.cake_list.CakeActivity;

import java.util.List;

import util.ObjectUtility;
import util.PrefrenceHelper;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.RecyclerViewHolders> {
    SharedPreferences pref;
    /**
     * Read by position when binding and on clicks; the adapter keeps the caller's list by
     * reference rather than a copy, so the caller's changes show after a notify call.
     */
    private List<ProductCategory> itemList;
    private Context context;

    ImageLoader mImageLoader;
    private int lastPosition = -1;

    Activity activity;

    /**
     * View type codes returned by getItemViewType: even positions get header (0) and odd positions
     * get items (1).
     */
    final int header = 0, items = 1;

    public CategoryAdapter(Context context, List<ProductCategory> itemList, Activity activity) {
        this.itemList = itemList;
        this.context = context;
        this.activity=activity;


    }


    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The same row layout is inflated for both view types, and it is inflated without a
        // parent, so the root's layout parameters are not resolved against the RecyclerView.
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        // The album number is set when non-empty and cleared otherwise, so a recycled holder does
        // not keep the text from its previous binding.
        if(!ObjectUtility.isNullOrEmpty(itemList.get(position).getAlbum_id())){
            holder.txtAlbumNO1.setText(itemList.get(position).getAlbum_id());
        } else {
            holder.txtAlbumNO1.setText("");
        }

        holder.txtAlbumName1.setText(itemList.get(position).getAlbum_name());

        // No position check is made here, unlike CakeAdapter, so every bind, including scrolling
        // back, replays the slide-in.
        setAnimation(holder.itemView, position);

    }

    /**
     * Builds both fonts from assets on each call, applying semibold to txtAlbumName and txtAlbumNO
     * and regular to their "1" counterparts.
     */
    void setTypeFace(RecyclerViewHolders holder){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_semibold.otf");


        holder.txtAlbumName.setTypeface(typeFace1);
        holder.txtAlbumName1.setTypeface(typeFace);
        holder.txtAlbumNO.setTypeface(typeFace1);
        holder.txtAlbumNO1.setTypeface(typeFace);

    }


    @Override
    public int getItemViewType(int position) {

        // Example: positions 0, 2 and 4 report header, while 1, 3 and 5 report items.
        if (position % 2 == 0) {
            return header;

        } else {
            return items;
        }


    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtAlbumName, txtAlbumNO, txtAlbumName1,txtAlbumNO1;



        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtAlbumName = (TextView) itemView.findViewById(R.id.txtAlbumName);
            txtAlbumName1 = (TextView) itemView.findViewById(R.id.txtAlbumName1);
            txtAlbumNO = (TextView) itemView.findViewById(R.id.txtAlbumNO);
            txtAlbumNO1 = (TextView) itemView.findViewById(R.id.txtAlbumNO1);
        }

        @Override
        public void onClick(View view) {


            // commit writes synchronously, so the album id is stored before CakeActivity starts
            // and reads it back in onCreate.
            pref= PrefrenceHelper.getSchoolyPreferences(context);
            pref.edit().putString("album_id",itemList.get(getAdapterPosition()).getAlbum_id()).commit();
            context.startActivity(new Intent(context,CakeActivity.class));
            // The hosting activity is finished so it is not left beneath the cake list;
            // CakeActivity's back and up handlers start MainCategoryActivity afresh instead.
            activity.finish();
        }
    }


    public void setAnimation(View viewToAnimate, int position)
    {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
    }
}
