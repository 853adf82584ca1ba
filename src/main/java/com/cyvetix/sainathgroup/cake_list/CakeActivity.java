/*
 * Lists the cakes of one album, chosen by the "album_id" preference, in a single-column
 * RecyclerView with a search box that filters by photo name. onCreate builds the toolbar and
 * adapter, then calls loadCakes when the network is available; loadCakes posts the album id to the
 * server, converts the returned array into Cake objects with Gson and appends them to leadList.
 * leadList stays the full result set, while the adapter keeps its own displayed list, refilled
 * only through filter; both the search listener and the load pass the current query1 so the view
 * matches the last typed text. Back and up both start MainCategoryActivity and finish this screen.
 */
package com.cyvetix.sainathgroup.cake_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyvetix.sainathgroup.CustomToast.TastyToast;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.cake_category.MainCategoryActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class CakeActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private CakeAdapter mListAdapter;
    /**
     * Full, unfiltered result set, created once and cleared before each load, so the adapter's
     * filter always has the complete list to search.
     */
    private List<Cake> leadList = new ArrayList<>();
    /**
     * Holds the Gson result of the last load; it is null until the first response with a non-empty
     * data array.
     */
    private List<Cake> idList;
    public String retailer_id, userId, retailer_name;
    private GridLayoutManager lLayout;
    Toolbar toolbar;
    private GridLayoutManager gridLayoutManagerVertical,gridLayoutManagerVertical1,gridLayoutManagerHorizontal;
    private String to_date,album_id;
    SharedPreferences sharedPreferences;
    MaterialSearchView searchView;
    /**
     * Last text from the search view, reapplied after a load so results that arrive after typing
     * are filtered too.
     */
    public String query1 = "";
    Boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_activity);

        sharedPreferences= PrefrenceHelper.getSchoolyPreferences(this);
        // The key is written by CategoryAdapter when a category is tapped; an empty string is used
        // when it is absent.
        album_id=sharedPreferences.getString("album_id","");
        query1 = "";
        toolbar = findViewById(R.id.toolbarCustomerList);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake List");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gridLayoutManagerVertical = new GridLayoutManager(CakeActivity.this, 1,OrientationHelper.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(CakeActivity.this, 1,OrientationHelper.HORIZONTAL, false);
        // Span example for this three-column manager: positions 0, 1 and 2 take 3, 2 and 1 spans,
        // and the pattern repeats from position 3.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return 3 -(position % 3);
            }
        });
        lLayout = new GridLayoutManager(this, 1);

        LinearLayoutManager staggeredGridLayout = new LinearLayoutManager(CakeActivity.this);
        gridLayoutManagerHorizontal = new GridLayoutManager(CakeActivity.this, 1,OrientationHelper.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        // The adapter copies leadList at construction, which is empty at this point; rows appear
        // only once filter is called after the load.
        mListAdapter = new CakeAdapter(CakeActivity.this, leadList, mRecyclerView, lLayout, CakeActivity.this);
        mRecyclerView.setAdapter(mListAdapter);
        // One column with the default vertical orientation, so each cake takes a full-width row.
        mRecyclerView.setLayoutManager(lLayout);
        // Without a network only a message is shown, and nothing here retries the load.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadCakes();
        }else{
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Both callbacks refilter from the full leadList, so deleting characters widens
                // the results again; submit returns true to mark the query handled, while change
                // returns false.
                query1 = query;
                mListAdapter.filter(query, leadList);
                mRecyclerView.invalidate();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                query1 = query;
                mListAdapter.filter(query, leadList);
                mRecyclerView.invalidate();
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
        {
            @Override
            public void onSearchViewShown()
            {
            }

            @Override
            public void onSearchViewClosed()
            {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // searchView is assigned in onCreate, which runs before the options menu is created, so it
        // is already set here.
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }


    void loadCakes() {
        // Previous results are dropped before a new load so the same cakes are not appended twice.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }
        // The request is sent only when no earlier Gson result is held.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            // The dialog cannot be cancelled by the user (last argument false) and is dismissed in
            // both the success and the error listener.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL()+"product/albumwisecakes",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                             // Strips CR/LF line breaks and "[] " sequences before parsing, so a
                             // body split across several lines is joined into one line.
                             s = s.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Boolean status = jsonObject.getBoolean("status");

                                // On a true status, data must be an array; an empty one leaves
                                // leadList and the screen unchanged.
                                if (status) {
                                    final   JSONArray data = jsonObject.getJSONArray("data");
                                     String data1 = String.valueOf(data);
                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        // Gson maps each array element's fields onto a Cake, and
                                        // the resulting list replaces idList.
                                        idList = gson.fromJson(data1, new TypeToken<List<Cake>>() {
                                        }.getType());
                                        for (Cake cake : idList) {
                                            leadList.add(cake);

                                            // The adapter counts its own displayed list, not
                                            // leadList, so these notifications add no rows; the
                                            // filter call below does.
                                            mListAdapter.notifyDataSetChanged();

                                        }
                                         // Applying the current query means results that arrive
                                         // after the user typed are shown already filtered; an
                                         // empty query shows all of them.
                                         mListAdapter.filter(query1, leadList);

                                    }

                                } else {
                                    // A false status expects data to be an object. Anything else
                                    // throws and is caught below, which shows the parse error.
                                    final JSONObject data = jsonObject.getJSONObject("data");
                                    String msg = data.getString("msg");
                                    CommonFunctions.t("No data found...!!!",CakeActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not valid JSON, or that lacks a status or a data
                                // of the expected type, ends here with the parser's message shown.
                                CommonFunctions.t("Error: " + e.getMessage(),CakeActivity.this);
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // Volley calls this for timeouts, connection failures and error HTTP
                            // statuses once the retries are used up.
                            CommonFunctions.t("Webserver is down please try later..",CakeActivity.this);
                            loading.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Hashtable rejects null values; album_id is not null here because the
                    // preference read in onCreate supplies a default.
                    Map<String, String> params = new Hashtable<String, String>();

                    params.put("album_id",album_id);

                    return params;
                }
            };

            // The timeout is Config.TIMEOUT_MS() per attempt, with Volley's default
            // retry count and backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // A new request queue is created for each load.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts the category screen explicitly rather than relying on the back stack,
                // then finishes so this list is not kept beneath it.
                startActivity(new Intent(this, MainCategoryActivity.class));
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
        // Same path as the up button, so back and up lead to the same place.
        startActivity(new Intent(this, MainCategoryActivity.class));
        finish();
    }

}
