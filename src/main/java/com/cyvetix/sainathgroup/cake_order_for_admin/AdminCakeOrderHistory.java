/*
 * Shows the admin's list of cake orders, fetched from the server in one POST request and shown in
 * a single-column RecyclerView. onCreate reads the user's preferences, sets up the toolbar and
 * attaches the adapter, then calls loadOrderHistory only when a network is available. The activity
 * and the adapter share one list, leadList: the response listener appends the parsed orders to it
 * and tells the adapter to redraw. Both the toolbar's up arrow and the back button open
 * MainActivity and close this screen.
 */
package com.cyvetix.sainathgroup.cake_order_for_admin;

import android.app.DatePickerDialog;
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
import android.widget.EditText;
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
import com.cyvetix.sainathgroup.cake_order_history.CakeOderdetails;

import java.text.SimpleDateFormat;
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

public class AdminCakeOrderHistory extends AppCompatActivity  {
    public String url;
    private RecyclerView mRecyclerView;
    private AdminCakeOrderHistoryAdapter mListAdapter;
    public String userId,retailer_id, retailer_name, user_role;
    private GridLayoutManager lLayout, gridLayoutManagerVertical, gridLayoutManagerHorizontal,gridLayoutManagerVertical1;
    private List<CakeOderdetails> idList;
    /**
     * Passed by reference to the adapter, so rows appear only by changing this list in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<CakeOderdetails> leadList = new ArrayList<CakeOderdetails>();
    /**
     * Set to false in onCreate and not read anywhere else in this class.
     */
    Boolean flag;
    TextView txtTitle, txtView;
    SharedPreferences sharedPreferences;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private String from_date,to_date;
    private EditText fromDateEtxt, toDateEtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_admin);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");
        user_role = sharedPreferences.getString("user_role", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake Order");
        flag = false;

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Of the layout managers built here, only lLayout is attached to the RecyclerView; the
        // others are not used afterwards.
        gridLayoutManagerVertical = new GridLayoutManager(AdminCakeOrderHistory.this, 1,  GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(AdminCakeOrderHistory.this, 1,  GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager manager = new GridLayoutManager(AdminCakeOrderHistory.this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return 3 - position % 3;
            }
        });
        lLayout = new GridLayoutManager(AdminCakeOrderHistory.this, 1);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(AdminCakeOrderHistory.this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        // The adapter receives leadList itself, so later additions to that list become its rows.
        mListAdapter = new AdminCakeOrderHistoryAdapter(this, leadList, mRecyclerView, lLayout, AdminCakeOrderHistory.this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        // Without a network no request is sent and the list stays empty, with only a toast shown.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadOrderHistory();
        } else {
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);

        }

    }

    void setTypeFace() {
        Typeface myriadpro_regular_typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        Typeface myriadpro_semibold_typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_semibold.otf");

    }

    /**
     * Replaces the current rows with a fresh fetch. On the first call leadList is empty and idList
     * is still null, so the request goes out straight away. On a later call, once rows exist, both
     * lists are cleared first, so idList is empty again and the request is repeated.
     */
    void loadOrderHistory() {

        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }
        // Guards the request: it is sent only when idList is null or empty, which holds after the
        // clearing step above.
        if (ObjectUtility.isNullOrEmpty(idList)) {

            // The dialog cannot be cancelled by the user, so both listeners must dismiss it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);

            // Form parameters are empty (see getParams), so the server returns the full order
            // history with no filter.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "order/franchcakeorderhistoryforadmin",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            String response = s;
                            // Removes carriage returns, line feeds and any literal "[] " sequence
                            // before parsing, so that line breaks inside the body cannot break the
                            // JSON parser.
                            response = response.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            // Dismissed before parsing, so the dialog closes even when parsing
                            // then throws.
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws JSONException when "status" is missing, so
                                // that case ends in the catch block.
                                Boolean status = jsonObject.getBoolean("status");
                                if (status == true) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    String data1 = String.valueOf(data);
                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        // Gson maps each object in the "data" array onto
                                        // CakeOderdetails by field name; idList now holds a new
                                        // list, separate from leadList.
                                        idList = gson.fromJson(data1, new TypeToken<List<CakeOderdetails>>() {
                                        }.getType());

                                        // Items are copied one by one into the shared leadList
                                        // rather than replacing it, so the adapter keeps its
                                        // reference; notifyDataSetChanged runs once for each item
                                        // added.
                                        for (CakeOderdetails order : idList) {
                                            leadList.add(order);
                                            mListAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else {
                                    // With status false, "data" must be an object. If it is
                                    // missing or an array, the JSONException handler shows the
                                    // parse error.
                                    String msg = jsonObject.getJSONObject("data").getString("msg");
                                    // A fixed message is shown; the server's msg value is read but
                                    // not displayed.
                                    CommonFunctions.t("Yet you do not order anything...!!!", AdminCakeOrderHistory.this);

                                }
                            } catch (JSONException e) {
                                // Malformed JSON shows the parse error. The dialog is already
                                // dismissed and the list is left as it was.
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), AdminCakeOrderHistory.this);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Runs after Volley gives up, which with this retry policy is after
                            // two attempts, or on an HTTP error status.
                            CommonFunctions.t("Webserver is down please try later..", AdminCakeOrderHistory.this);
                            loading.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // An empty map, so the POST body carries no form fields.
                    Map<String, String> params = new Hashtable<String, String>();
                    return params;
                }

            };
            // Timeout Config.TIMEOUT_MS(), one retry, backoff 1.0. Volley adds timeout × multiplier
            // before the retry, so the second attempt waits twice as long.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(),
                    1,
                    1.0f));


            // A new request queue is created on every call to loadOrderHistory.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow starts MainActivity and finishes this activity, the same as the back
            // button below.
            case android.R.id.home:
                startActivity(new Intent(AdminCakeOrderHistory.this, MainActivity.class));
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
