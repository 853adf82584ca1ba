/*
 * Lets a sales user record a visit to one retailer of the company chosen earlier. onCreate reads
 * userId and comp_id from the shared preference file, wires the views and, if a network is up,
 * calls getRetailerList. That call posts comp_id and fills two parallel lists that back the
 * autocomplete field. Submit goes through onClick to onSubmitHandle, which maps the field's text
 * back to a list index and hands that index's retailer id and the remark to addVisit. Both
 * requests block the screen with a dialog until the answer or an error arrives, and back and up
 * both reopen MainActivity.
 */
package com.cyvetix.sainathgroup.sales_visit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

/**
 * Records a visit: the retailers of the selected company (comp_id) are offered in an autocomplete
 * field as on the New Order screen; a retailer and a remark are posted to visit/addvisit.
 */
public class SalesVisitActivity extends AppCompatActivity implements View.OnClickListener {
    TextInputLayout txtLayoutName, txtLayoutRemark;
    AutoCompleteTextView txtRetailer;
    EditText txtRemark;
    Button btnSubmit;
    SharedPreferences sharedPreferences;
    /**
     * Both are read once in onCreate and are "" when the key is absent; comp_id goes with both
     * requests, and user_id is sent as slcode.
     */
    String user_id, comp_id;
    // Display strings and ids, appended together so the same index gives a retailer's id.
    private List<String> retailerList = new ArrayList<>();
    /**
     * Only a successful getRetailerList fills these lists, and they are never cleared, so a second
     * call would append a second copy of every retailer.
     */
    private List<String> retailerId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_visit_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected, which reopens
        // MainActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Visit");

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        user_id = sharedPreferences.getString("userId", "");
        comp_id = sharedPreferences.getString("comp_id", "");

        txtLayoutName = (TextInputLayout) findViewById(R.id.txtLayoutName);
        txtLayoutRemark = (TextInputLayout) findViewById(R.id.txtLayoutRemark);
        txtRetailer = (AutoCompleteTextView) findViewById(R.id.txtRetailer);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // Without a network the lists stay empty, so any later submit fails the list check in
        // onSubmitHandle.
        if (CommonFunctions.isNetworkAvailable(this)) {
            getRetailerList();
        } else {
            CommonFunctions.t(getString(R.string.internet_connection), this);
        }
    }

    /** RETAILER LIST */
    private void getRetailerList() {
        // The final false makes the dialog non-cancelable, so the screen stays blocked until one
        // of the two listeners dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "retailer/retailers",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Line breaks and "[] " runs are removed before parsing; "\r\n" comes
                        // first in the pattern, so a CRLF pair is removed as one match.
                        response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |\\[] ", "");
                        loading.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // The status is compared as text, so both a JSON boolean true and a
                            // string containing "true" pass; otherwise data must be an object
                            // holding msg, or a JSONException lands in the catch.
                            if (jsonObj.getString("status").contains("true")) {
                                JSONArray retailers = jsonObj.getJSONArray("data");
                                for (int i = 0; i < retailers.length(); i++) {
                                    JSONObject c = retailers.getJSONObject(i);
                                    // Example: shop_name "Shop A" with the 25-character address
                                    // "12 Market Road, Pune West" gives the row "Shop A 12 Market
                                    // Road, Pun"; an address of 19 characters or fewer is kept
                                    // whole.
                                    String address = c.getString("address");
                                    // As on New Order: the shop name and the first 19 characters
                                    // of the address.
                                    retailerList.add(c.getString("shop_name") + " "
                                            + (address.length() >= 19 ? address.substring(0, 19) : address));
                                    retailerId.add(c.getString("retailer_id"));
                                }
                                // The adapter is set only once, after the loop, so the field
                                // offers suggestions only when every entry parsed.
                                txtRetailer.setAdapter(new ArrayAdapter<String>(SalesVisitActivity.this,
                                        android.R.layout.simple_list_item_1, retailerList));
                            } else {
                                CommonFunctions.t(jsonObj.getJSONObject("data").getString("msg"), SalesVisitActivity.this);
                            }
                        } catch (JSONException e) {
                            // A missing key stops the loop; rows added before the bad entry stay
                            // in both lists, but no adapter is set.
                            e.printStackTrace();
                            CommonFunctions.t("Error: " + e.getMessage(), SalesVisitActivity.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // This runs on a connection failure, an HTTP error, or a timeout after the
                        // retries run out.
                        CommonFunctions.t("Webserver is down Please try again later....", SalesVisitActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // comp_id is never null here because it was read with a "" default, which matters
                // because Hashtable rejects null values.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("comp_id", comp_id);
                return params;
            }
        };
        // Each attempt waits Config.TIMEOUT_MS(); the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is built for each request rather than shared across calls.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            onSubmitHandle();
        }
    }

    /**
     * Both fields are validated and every failing error is shown at once; only then is the network
     * checked and the visit posted. The lookup is an exact, case-sensitive match on the untrimmed
     * text, so "Shop A 12 Main St " with a trailing space gives -1. If two rows read alike,
     * indexOf returns the first, so the first row's id is sent.
     */
    public void onSubmitHandle() {
        boolean flag = true;
        // The retailer is the list entry whose text is in the field, picked or typed in full.
        int pos = retailerList.indexOf(txtRetailer.getText().toString());
        String remark = txtRemark.getText().toString().trim();

        // Old errors are cleared first, so a field that has been corrected loses its message on
        // this submit.
        txtLayoutName.setError(null);
        txtLayoutRemark.setError(null);
        // Only this emptiness test trims, so a field of spaces reports "required" rather than
        // "select from the list".
        if (txtRetailer.getText().toString().trim().length() == 0) {
            txtLayoutName.setError("Retailer is required...");
            flag = false;
        } else if (pos < 0) {
            txtLayoutName.setError("Please select a retailer from the list...");
            flag = false;
        }
        if (remark.length() == 0) {
            txtLayoutRemark.setError("Remark is required...");
            flag = false;
        }

        if (flag) {
            if (CommonFunctions.isNetworkAvailable(this)) {
                // Reaching here means the text was non-empty and pos was at least 0, so pos is a
                // valid index into both aligned lists.
                addVisit(retailerId.get(pos), remark);
            } else {
                CommonFunctions.t(getString(R.string.internet_connection), this);
            }
        } else {
            CommonFunctions.t("Please fill the details...", this);
        }
    }

    private void addVisit(final String retailer_id, final String remark) {
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "visit/addvisit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        s = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                        loading.dismiss();
                        // An empty body ends the call silently: the dialog is already gone and no
                        // toast shows.
                        if (!ObjectUtility.isNullOrEmpty(s)) {
                            try {
                                JSONObject jsonObj = new JSONObject(s);
                                // msg is read before status, so an answer without data.msg goes to
                                // the catch even when status is true.
                                String Message = jsonObj.getJSONObject("data").getString("msg");
                                // getBoolean also accepts the strings "true" and "false"; any
                                // other status value throws and is shown as an error.
                                if (jsonObj.getBoolean("status")) {
                                    CommonFunctions.t1(Message, SalesVisitActivity.this);
                                    // The fields are emptied only on success, so after a refusal
                                    // the user can correct the input and submit again.
                                    txtRetailer.setText("");
                                    txtRemark.setText("");
                                } else {
                                    CommonFunctions.t(Message, SalesVisitActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), SalesVisitActivity.this);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        CommonFunctions.t("Webserver is down Please try again later....", SalesVisitActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("retailer_id", retailer_id);
                params.put("remark", remark);
                params.put("comp_id", comp_id);
                // The user id read at startup is sent under the slcode key.
                params.put("slcode", user_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts MainActivity afresh and finishes this screen; onBackPressed does the same.
            startActivity(new Intent(SalesVisitActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SalesVisitActivity.this, MainActivity.class));
        finish();
    }
}
