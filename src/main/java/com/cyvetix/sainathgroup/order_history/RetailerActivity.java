/*
 * Lists the retailers belonging to the signed-in distributor on a screen titled "Order History".
 * onCreate reads userId from preferences and attaches a RetailerAdapter over leadList to a
 * one-column grid. If a network is available, it then calls loadRetailers. That method POSTs
 * dist_id to the distributorWiseRetailer endpoint through Volley and parses the "data" array with
 * Gson into idList. It then copies each retailer into leadList, which the adapter draws. Back and
 * Up both start MainActivity and finish this screen.
 */
package com.cyvetix.sainathgroup.order_history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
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
import util.PrefrenceHelper;

public class RetailerActivity extends AppCompatActivity {

    TextView txtTitle, txtView;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and sent as dist_id with each request.
     */
    public String userId;
    Boolean flag;

    private RecyclerView mRecyclerView;
    private RetailerAdapter mListAdapter;
    /**
     * The adapter holds this exact list instance. It must be changed in place with clear or add;
     * reassigning it would leave the adapter showing the old list.
     */
    private List<Retailer> leadList = new ArrayList<>();
    private GridLayoutManager gridLayoutManagerVertical, gridLayoutManagerHorizontal, gridLayoutManagerVertical1, lLayout;
    /**
     * Stays null until the first successful response, then is replaced by the list Gson returns on
     * each load.
     */
    private List<Retailer> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailer_layout_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Order History");


        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");

        flag = false;



        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gridLayoutManagerVertical = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is 3 minus position mod 3. Positions 0, 1 and 2 take 3, 2 and 1 spans,
                // and position 3 starts again at 3.
                int remainder = 3 - (position % 3);
                return remainder;
            }

        });
        lLayout = new GridLayoutManager(this, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        // The activity itself is passed in because the adapter finishes it after a row is tapped.
        mListAdapter = new RetailerAdapter(this, leadList, mRecyclerView, lLayout,this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        // Without a network only a toast is shown, and the list stays empty with no later retry.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadRetailers();
        } else {
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }
    }




    void loadRetailers() {

        // Whenever leadList has entries, idList was set by an earlier load, which is what makes
        // calling idList.clear() here possible.
        if (!(ObjectUtility.isNullOrEmpty(leadList))) {
            leadList.clear();
            idList.clear();
        }

        // After the clear above, idList is empty, so a repeated call still reaches the request.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            // The last argument makes the dialog non-cancelable, so it closes only through the
            // dismiss calls in the two listeners.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            String url = Config.YOUR_SERVER_URL() + "distributor/distributorWiseRetailer";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Removes CR and LF line breaks and any "[] " sequence before parsing,
                            // so a body split over several lines becomes one line.
                            s = s.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");

                            // Dismissing before parsing keeps a JSON error from leaving the dialog
                            // on screen.
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Boolean status = jsonObject.getBoolean("status");
                                if (status) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    // The array is turned back into text so Gson can map it to
                                    // List<Retailer> through the TypeToken.
                                    String s1 = String.valueOf(data);
                                    if (!(ObjectUtility.isNullOrEmpty(data))) {

                                        Gson gson = new Gson();
                                        idList = gson.fromJson(s1, new TypeToken<List<Retailer>>() {
                                        }.getType());

                                        for (Retailer retailer : idList) {
                                            // Adding to leadList, rather than assigning idList to
                                            // it, keeps the adapter's list reference valid. The
                                            // notify call that follows runs once per added
                                            // retailer.
                                            leadList.add(retailer);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // On failure "data" is read as an object with a "msg" key. If
                                    // either is missing, the catch below shows the parse error.
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    String msg = object.getString("msg");
                                    CommonFunctions.t("No data found", RetailerActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), RetailerActivity.this);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On any network or server error the user sees a toast and the dialog
                            // is closed, with no retry beyond the retry policy.
                            CommonFunctions.t("Webserver is down please try later..", RetailerActivity.this);
                            loading.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new Hashtable<>();
                    // userId comes from getString with a "" default, so a missing id is sent as an
                    // empty string rather than null.
                    params.put("dist_id", userId);

                    return params;
                }
            };

            // The timeout per attempt is Config.TIMEOUT_MS(), with Volley's default
            // retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Config.TIMEOUT_MS(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // A new request queue is built on every load.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts a new MainActivity and finishes this screen instead of returning to
                // whatever was below it on the back stack.
                Intent mainactivity = new Intent(this, MainActivity.class);
                startActivity(mainactivity);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to do the same as Up.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
