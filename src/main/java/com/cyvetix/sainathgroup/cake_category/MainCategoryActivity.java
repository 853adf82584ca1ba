/*
 * Requests every cake album once from onCreate and shows them in a single-column grid. The adapter
 * is attached first over the empty leadList. The response callback then parses the JSON data array
 * with Gson into idList, appends it to leadList and notifies the adapter. Without a network
 * connection only a red toast appears and the list stays empty.
 */
package com.cyvetix.sainathgroup.cake_category;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.cyvetix.sainathgroup.CustomToast.TastyToast;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;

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

/**
 * Cake gallery: lists the cake albums from product/albums. A tap on an album opens CakeActivity
 * (CategoryAdapter does it). Up and Back return to MainActivity.
 */
public class MainCategoryActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private CategoryAdapter mListAdapter;
    private GridLayoutManager lLayout;
    /**
     * Holds only the latest parsed reply; what is shown is leadList, which receives these entries.
     */
    private List<ProductCategory> idList;
    // The adapter keeps this list object, so it is only filled in place.
    private List<ProductCategory> leadList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_admin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake Gallery");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid behave as a vertical list.
        lLayout = new GridLayoutManager(this, 1);
        // Tells RecyclerView that its size does not depend on the adapter's contents, so item
        // changes need not resize it.
        mRecyclerView.setHasFixedSize(true);
        mListAdapter = new CategoryAdapter(this, leadList, this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        if (CommonFunctions.isNetworkAvailable(this)) {
            getAlbumList();
        } else {
            // Type 3 gives TastyToast's red background, and Toast.LENGTH_LONG (1) gives a long
            // toast.
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }
    }

    void getAlbumList() {
        // Not cancelable; only the success or error listener closes it.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "product/albums",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Besides line breaks, each '[] ' (empty brackets followed by a space) is
                        // removed before parsing.
                        s = s.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                        loading.dismiss();
                        // An empty or non-JSON reply throws JSONException and ends in the error
                        // toast.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (!ObjectUtility.isNullOrEmpty(data)) {
                                    // The anonymous TypeToken subclass keeps the
                                    // List<ProductCategory> element type at runtime, so Gson can
                                    // build ProductCategory objects filled by field name.
                                    idList = new Gson().fromJson(String.valueOf(data), new TypeToken<List<ProductCategory>>() {
                                    }.getType());
                                    // Appended, not replaced, so a second call would show each
                                    // album twice.
                                    leadList.addAll(idList);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // When status is false, data must be an object holding msg;
                                // otherwise a JSONException shows the error toast in place of the
                                // no-data message.
                                jsonObject.getJSONObject("data").getString("msg");
                                CommonFunctions.t("No data found...!!!", MainCategoryActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonFunctions.t("Error: " + e.getMessage(), MainCategoryActivity.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // Covers network failures, error status codes and timeouts once the
                        // retries are used up.
                        CommonFunctions.t("Webserver is down Please try again later....", MainCategoryActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No parameters: the server answers with every album.
                return new Hashtable<String, String>();
            }
        };
        // Each attempt waits Config.TIMEOUT_MS(); the retry count and backoff are the library
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is the only item handled; others go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
