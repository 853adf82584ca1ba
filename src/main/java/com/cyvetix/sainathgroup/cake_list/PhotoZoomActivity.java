/*
 * Shows one cake photo full screen in a zoomable view, titled with the photo's name. The path and
 * title arrive through the static fields zoomPhoto and photoTitle, which CakeAdapter sets just
 * before starting this activity. The image URL is Config.imageurl plus the path, loaded by Glide
 * with a placeholder. Up and back both only finish, returning to the screen beneath.
 */
package com.cyvetix.sainathgroup.cake_list;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.cyvetix.sainathgroup.R;

import util.Config;

public class PhotoZoomActivity extends AppCompatActivity {
   static ZoomageView imgvZoomPhotos;
    /**
     * Set from outside before launch; onCreate reads both, so they must hold the tapped cake's
     * values by then.
     */
    static String zoomPhoto,photoTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoszoom_layout);
        Toolbar toolbar =findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle(photoTitle);
        imgvZoomPhotos=(ZoomageView)findViewById(R.id.myZoomageView);
        Glide.with(this)
                .load( Config.imageurl+zoomPhoto)
                .placeholder(R.drawable.loading_image)
                .into(imgvZoomPhotos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {


        finish();
    }
}
