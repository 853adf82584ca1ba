/*
 * Validates four typed fields on the device and POSTs them to retailer/addretailer, with the
 * company and user ids read from preferences in onCreate. onSubmitHandle marks every bad field,
 * then checks the network and calls addRetailer, which shows a blocking progress dialog until
 * Volley answers. A success reply clears the fields, while a refusal or failure leaves them for
 * another try. Up and Back both start MainActivity and finish this screen instead of returning to
 * the previous one.
 */
package com.cyvetix.sainathgroup.add_retailer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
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

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;
import util.Validations;

/**
 * Form for a new retailer of the current company. A sales user adds it to the company picked on
 * Select Distributor (comp_id); a distributor's company is the distributor itself, so it sends its
 * own user id. The form is cleared after the server accepts it, so another can be added.
 */
public class AddRetailerActivity extends AppCompatActivity implements View.OnClickListener {
    TextInputLayout txtLayoutShopName, txtLayoutName, txtLayoutMobile, txtLayoutAddress;
    EditText txtShopName, txtRetailerName, txtMobileNo, txtAddress;
    Button btnSubmit;
    SharedPreferences sharedPreferences;
    /**
     * Read only in onCreate, so later preference changes reach the request only after the activity
     * is created again.
     */
    String user_id, user_role, comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_retailer_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Add Retailer");

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        user_id = sharedPreferences.getString("userId", "");
        // Compared ignoring case below, so 'dist' or 'DIST' both make the user its own company.
        user_role = sharedPreferences.getString("user_role", "");
        // A franchise has neither, so it sends an empty comp_id and gets the server's refusal.
        comp_id = user_role.equalsIgnoreCase("dist") ? user_id : sharedPreferences.getString("comp_id", "");

        txtLayoutShopName = (TextInputLayout) findViewById(R.id.txtLayoutShopName);
        txtLayoutName = (TextInputLayout) findViewById(R.id.txtLayoutName);
        txtLayoutMobile = (TextInputLayout) findViewById(R.id.txtLayoutMobile);
        txtLayoutAddress = (TextInputLayout) findViewById(R.id.txtLayoutAddress);
        txtShopName = (EditText) findViewById(R.id.txtShopName);
        txtRetailerName = (EditText) findViewById(R.id.txtRetailerName);
        txtMobileNo = (EditText) findViewById(R.id.txtMobileNo);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // Checks the number while it is edited, apart from submit; both write the same error on
        // txtLayoutMobile.
        txtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As on Login, a number is checked while it is typed; an empty field shows nothing.
                if (s.length() > 0 && !Validations.isValidMobile(s.toString())) {
                    txtLayoutMobile.setError("Please insert correct mobile number...");
                } else {
                    // A valid or emptied number removes any earlier message, including one set by
                    // onSubmitHandle.
                    txtLayoutMobile.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            onSubmitHandle();
        }
    }

    /**
     * Checks all four fields instead of stopping at the first, so every problem is marked in one
     * pass; the request goes out only when all pass and the device is online.
     */
    public void onSubmitHandle() {
        boolean flag = true;
        // Values are trimmed, so a field holding only spaces counts as empty, and the trimmed text
        // is what gets sent.
        String shopName = txtShopName.getText().toString().trim();
        String retailerName = txtRetailerName.getText().toString().trim();
        String mobile = txtMobileNo.getText().toString().trim();
        String address = txtAddress.getText().toString().trim();

        // Stale errors are cleared first. The mobile layout is not cleared here, because each
        // mobile branch below either sets its error or keeps the one the watcher last set.
        txtLayoutShopName.setError(null);
        txtLayoutName.setError(null);
        txtLayoutAddress.setError(null);
        if (shopName.length() == 0) {
            txtLayoutShopName.setError("Shop Name is required...");
            flag = false;
        }
        if (retailerName.length() == 0) {
            txtLayoutName.setError("Retailer Name is required...");
            flag = false;
        }
        // Empty and malformed numbers get different messages; isValidMobile runs only on a
        // non-empty value.
        if (mobile.length() == 0) {
            txtLayoutMobile.setError("Mobileno is required...");
            flag = false;
        } else if (!Validations.isValidMobile(mobile)) {
            txtLayoutMobile.setError("Please insert correct mobile number...");
            flag = false;
        }
        if (address.length() == 0) {
            txtLayoutAddress.setError("Address is required...");
            flag = false;
        }

        if (flag) {
            if (CommonFunctions.isNetworkAvailable(this)) {
                addRetailer(shopName, retailerName, mobile, address);
            } else {
                CommonFunctions.t(getString(R.string.internet_connection), this);
            }
        } else {
            // Shown in addition to the field errors above.
            CommonFunctions.t("Please fill the details...", this);
        }
    }

    /**
     * The parameters are final because the anonymous getParams reads them after this method
     * returns, when Volley builds the request body.
     */
    private void addRetailer(final String shopName, final String retailerName, final String mobile, final String address) {
        // Not cancelable, so the screen stays blocked until one of the two listeners dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "retailer/addretailer",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Line breaks are stripped first, so a reply such as 'x\r\ny' is parsed as
                        // 'xy'.
                        s = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                        loading.dismiss();
                        // An empty reply only closes the dialog: no toast appears and the form is
                        // kept.
                        if (!ObjectUtility.isNullOrEmpty(s)) {
                            try {
                                JSONObject jsonObj = new JSONObject(s);
                                // msg is read before status, so a reply lacking data.msg lands in
                                // the JSONException branch even when status is true.
                                String Message = jsonObj.getJSONObject("data").getString("msg");
                                if (jsonObj.getBoolean("status")) {
                                    CommonFunctions.t1(Message, AddRetailerActivity.this);
                                    // Cleared only on success so that a refused entry can be
                                    // corrected; emptying the mobile field also runs the watcher,
                                    // which removes its error.
                                    txtShopName.setText("");
                                    txtRetailerName.setText("");
                                    txtMobileNo.setText("");
                                    txtAddress.setText("");
                                } else {
                                    CommonFunctions.t(Message, AddRetailerActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), AddRetailerActivity.this);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // Reached for network errors, error status codes and timeouts after the
                        // retries run out.
                        CommonFunctions.t("Webserver is down Please try again later....", AddRetailerActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values; each value here is trimmed field text or a
                // preference read with an empty default.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("shop_name", shopName);
                params.put("retailer_name", retailerName);
                params.put("mobile_no", mobile);
                params.put("address", address);
                params.put("comp_id", comp_id);
                // slcode carries the signed-in user's id whatever the role, while comp_id differs
                // by role.
                params.put("slcode", user_id);
                return params;
            }
        };
        // Each attempt waits Config.TIMEOUT_MS() before Volley retries, using the library's
        // default count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created for each submit.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts a fresh MainActivity and ends this one, the same as Back below.
            startActivity(new Intent(AddRetailerActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AddRetailerActivity.this, MainActivity.class));
        finish();
    }
}
