/*
 * Fetches the orders that sales executives placed for the signed-in distributor and lists them one
 * per row. onCreate reads the user id, attaches the adapter to the empty leadList and, when
 * online, calls loadOrderHistory, which POSTs that id as dist_id. The callback parses the data
 * array with Gson into idList and copies each order into leadList. On a refusal the server's own
 * msg is shown; on a failure, a fixed message.
 */
package com.cyvetix.sainathgroup.sales_order_for_distributor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Lists the orders salesmen placed for the signed-in distributor's company. A row opens
 * DistributorOrderHistoryDetail.
 */
public class SalesOrderForDistributorActivity extends AppCompatActivity {
    /**
     * Empty string when no id is stored; it is sent as dist_id.
     */
    public String userId;
    SharedPreferences sharedPreferences;
    private DistributorSalesOrderAdapter mListAdapter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager lLayout;
    /**
     * Only ever cleared and refilled; it is never reassigned.
     */
    private List<Oderdetails> leadList = new ArrayList<>();
    /**
     * Null until the first reply is parsed; afterwards it is the list that Gson returned.
     */
    private List<Oderdetails> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_admin);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle("Sales Executive Order");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Span count 1, so the grid is a vertical list.
        lLayout = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        // The adapter keeps leadList; the response fills it in place.
        mListAdapter = new DistributorSalesOrderAdapter(this, leadList, mRecyclerView, lLayout, this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        if (CommonFunctions.isNetworkAvailable(this)) {
            loadOrderHistory();
        } else {
            // Type 3 gives TastyToast's red style and Toast.LENGTH_LONG (1) a long toast; no
            // request is made.
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }
    }

    /**
     * Can be called again to reload: earlier rows are removed first, so the reply is not added to
     * them.
     */
    void loadOrderHistory() {
        // idList is cleared along with leadList because the request below is sent only while the
        // check on idList passes. leadList gets entries only from idList, so idList is set
        // whenever this branch runs.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        if (ObjectUtility.isNullOrEmpty(idList)) {
            // Not cancelable; a listener below closes it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "order/salesmanorderhistoryfordist",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            // The raw reply stays in result; line breaks and each '[] ' (empty
                            // brackets and a space) are removed from the copy that is parsed.
                            String response = result.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            loading.dismiss();
                            try {
                                // An empty or non-JSON reply throws here and ends in the error
                                // toast.
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status = jsonObject.getBoolean("status");
                                if (status) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        // The TypeToken subclass gives Gson the List<Oderdetails>
                                        // type at runtime, and the result replaces idList.
                                        idList = new Gson().fromJson(String.valueOf(data), new TypeToken<List<Oderdetails>>() {
                                        }.getType());
                                        // Orders are copied one at a time into leadList, with the
                                        // adapter refreshed after each one, so three orders end as
                                        // three rows.
                                        for (Oderdetails order : idList) {
                                            leadList.add(order);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // Unlike the empty-data case, a refusal shows the server's
                                    // msg; if data holds no msg, the JSONException branch runs
                                    // instead.
                                    String message = jsonObject.getJSONObject("data").getString("msg");
                                    CommonFunctions.t(message, SalesOrderForDistributorActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), SalesOrderForDistributorActivity.this);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            // Reached on network failure, error status codes or timeouts after the
                            // retries.
                            CommonFunctions.t("Webserver is down Please try again later....", SalesOrderForDistributorActivity.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<>();
                    params.put("dist_id", userId);
                    return params;
                }
            };
            // The per-attempt timeout comes from Config; the retry count and backoff are Volley's
            // defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new queue is created for every load.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled; with no default branch, other items fall through to the superclass
        // call.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(SalesOrderForDistributorActivity.this, MainActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SalesOrderForDistributorActivity.this, MainActivity.class));
        finish();
    }
}
