/*
 * Lists the orders of one type for an admin. onCreate reads ordertype from shared preferences,
 * titles the toolbar, attaches AdminOrderAdapter over leadList in a one-column grid, and loads the
 * list when the network is up. loadOrderHistory posts with no parameters to an endpoint picked by
 * ordertype, converts the "data" array into Oderdetails objects with Gson and appends them to the
 * list the adapter shows. Back and Up both open MainActivity and finish this screen.
 */
package com.cyvetix.sainathgroup.sales_order_for_admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.cyvetix.sainathgroup.order_history.Oderdetails;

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

public class SalesOrderForAdminActivity extends AppCompatActivity {
    /**
     * ordertype decides both the toolbar title and the endpoint used by loadOrderHistory; an
     * absent key gives "".
     */
    public  String userId, user_role,ordertype;
    SharedPreferences  sharedPreferences;
    private AdminOrderAdapter mListAdapter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager lLayout;
    private GridLayoutManager gridLayoutManagerVertical;
    private GridLayoutManager gridLayoutManagerHorizontal;
    private GridLayoutManager gridLayoutManagerVertical1;
    /**
     * Backing list passed to AdminOrderAdapter; it is changed in place so the adapter always
     * reflects it.
     */
    private List<Oderdetails> leadList = new ArrayList<>();
    /**
     * Null until the first response with a non-empty data array, then replaced by the Gson result.
     */
    private List<Oderdetails> idList;
    /**
     * An instance field set to false in onCreate; it is separate from the static
     * AdminOrderHistoryDetail.flag and does not change it.
     */
    Boolean flag;
    public String retailer_id, retailer_name;
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_admin);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");
        user_role = sharedPreferences.getString("user_role","");
        ordertype = sharedPreferences.getString("ordertype","");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If ordertype matches none of the three values, the toolbar keeps its default title.
        if (ordertype.equalsIgnoreCase("Sales")) {
            ab.setTitle("Sales Order");

        }
        if (ordertype.equalsIgnoreCase("Distri")) {
            ab.setTitle("Distributor Order");
        }
        if (ordertype.equalsIgnoreCase("Franchise")) {
            ab.setTitle("Franchise Order");
        }

        flag = false;

        setTypeFace();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gridLayoutManagerVertical = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3 - position % 3 ;
            }
        });
        lLayout = new GridLayoutManager(this, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);

        mRecyclerView.setHasFixedSize(true);
        // The adapter receives the leadList reference and this activity, so later appends only
        // need notifyDataSetChanged.
        mListAdapter = new AdminOrderAdapter(this, leadList, mRecyclerView, lLayout,this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        // Offline, a toast is shown and the list stays empty; nothing retries automatically.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadOrderHistory();
        } else {
            TastyToast.makeText(getApplicationContext(),  getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);

        }


    }

    void setTypeFace(){

        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_semibold.otf");


    }

    /**
     * Picks the admin history endpoint from ordertype, clears any earlier rows and posts the
     * request; unlike the detail screen, it sends no parameters.
     */
    void loadOrderHistory(){

        if(ordertype.equalsIgnoreCase("Sales"))
        {
            url = "order/salesmanorderhistoryforadmin";
        }
        if(ordertype.equalsIgnoreCase("Distri"))
        {
            url = "order/distorderhistoryforadmin";
        }
        if(ordertype.equalsIgnoreCase("Franchise"))
        {
            url = "order/franchorderhistoryforadmin";
        }

        // idList is non-null whenever leadList has items, because leadList is only filled from
        // idList; clearing both keeps a reload from duplicating rows.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        // idList is null on the first call and empty after the clear, so the request is sent in
        // both cases.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String response = result;
                            // Besides CR and LF, this also removes the literal sequence "[] "
                            // (brackets followed by a space) anywhere in the body.
                            response = response.replaceAll(
                                    "\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            // The dialog is closed before parsing, so it is gone on every path
                            // through onResponse.
                            loading.dismiss();

                            // There is no empty-body check here; an empty response makes
                            // JSONObject throw, and the catch shows it as an error toast.
                            try {
                                // Parse the data into json
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status = jsonObject.getBoolean("status");
                                if (status) {

                                    // get the data array from the response
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    String data1 = String.valueOf(data);
                                    // Gson maps each array element onto Oderdetails by field name;
                                    // an empty array leaves the list empty.
                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        idList = gson.fromJson(data1, new TypeToken<List<Oderdetails>>() {
                                        }.getType());

                                        // Each order is appended to the adapter's list, and the
                                        // adapter is refreshed after every append.
                                        for (Oderdetails order : idList) {
                                            leadList.add(order);
                                            mListAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }else {
                                    // On a false status, data must still be an object with msg, or
                                    // the catch runs; the toast shows fixed "no orders" text
                                    // rather than msg.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String errormessage = data.getString("msg");
                                    CommonFunctions.t("Opsss...No Orders For Today...!!!", SalesOrderForAdminActivity.this);

                                }



                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                CommonFunctions.t("Error: " + e1.getMessage(), SalesOrderForAdminActivity.this);
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failures, timeouts after the retries and HTTP error statuses
                            // end here, with a toast and the dialog closed.
                            CommonFunctions.t("Webserver is down please try later..",SalesOrderForAdminActivity.this);
                            loading.dismiss();



                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The map is empty, so the POST body carries no fields and the server receives
                    // no user or role.
                    Map<String, String> params = new Hashtable<>();

                    return params;
                }
            };

            // The timeout is Config.TIMEOUT_MS() per attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always starts MainActivity and finishes this screen, whatever screen opened
                // it.
                startActivity(new Intent(SalesOrderForAdminActivity.this, MainActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The Back key routes the same way as Up, so this list never returns to a screen left on
        // the back stack.
        startActivity(new Intent(SalesOrderForAdminActivity.this, MainActivity.class));
        finish();
    }
}
