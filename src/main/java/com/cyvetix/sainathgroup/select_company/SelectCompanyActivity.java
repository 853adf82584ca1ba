/*
 * Shows every company the server returns and saves the one the user taps. onCreate sets the tap
 * handler and, if a network is up, calls getCompanyList. That call posts an empty form to
 * company/companies, appends each company's id, name, warehouse and city to four aligned lists,
 * and shows one row per company. A tap copies that position's four values into the shared
 * preference file and opens MainActivity. Back and up open MainActivity without changing the
 * stored company.
 */
package com.cyvetix.sainathgroup.select_company;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import util.PrefrenceHelper;

/**
 * Lists the companies (distributors) for a sales user. A pick stores comp_id, comp_name,
 * warehouseName and cityname, which Home and the order screens read, and returns to Home.
 */
public class SelectCompanyActivity extends AppCompatActivity {
    /**
     * This is the same preference file from which SalesVisitActivity reads comp_id.
     */
    SharedPreferences sharedPreferences;
    ListView listCompany;
    // One entry per company, index-aligned with the rows of the list.
    private List<String> compIds = new ArrayList<>();
    private List<String> compNames = new ArrayList<>();
    private List<String> warehouseNames = new ArrayList<>();
    private List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Select Distributor");

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        listCompany = (ListView) findViewById(R.id.listCompany);
        listCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes all four lists because each row was appended in the same loop
                // pass as its values; commit writes synchronously, so the values are stored before
                // MainActivity starts.
                sharedPreferences.edit().putString("comp_id", compIds.get(position))
                        .putString("comp_name", compNames.get(position))
                        .putString("warehouseName", warehouseNames.get(position))
                        .putString("cityname", cities.get(position)).commit();
                startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                // Finishing removes this screen, so back from the new MainActivity does not return
                // here.
                finish();
            }
        });

        // Offline, no adapter is set and the list stays empty, so there is nothing to tap.
        if (CommonFunctions.isNetworkAvailable(this)) {
            getCompanyList();
        } else {
            CommonFunctions.t(getString(R.string.internet_connection), this);
        }
    }

    private void getCompanyList() {
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "company/companies",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Line breaks and "[] " runs are removed before the body is parsed.
                        response = response.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike on the retailer screen, status must be a boolean or the
                            // string "true" or "false"; any other value throws into the catch.
                            if (jsonObject.getBoolean("status")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // The display rows live only in this local list; for example,
                                // comp_name "North" and city "Pune" give the row "North - Pune".
                                List<String> rows = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    // If a later key in the same entry is missing, the lists can
                                    // end up with different lengths, but the adapter is then never
                                    // set, so no row can be tapped.
                                    compIds.add(c.getString("comp_id"));
                                    compNames.add(c.getString("comp_name"));
                                    warehouseNames.add(c.getString("warehouse_name"));
                                    cities.add(c.getString("city"));
                                    rows.add(c.getString("comp_name") + " - " + c.getString("city"));
                                }
                                listCompany.setAdapter(new ArrayAdapter<String>(SelectCompanyActivity.this,
                                        android.R.layout.simple_list_item_1, rows));
                            } else {
                                // On a false status, data must be an object with msg; otherwise
                                // the catch shows the parse error.
                                CommonFunctions.t(jsonObject.getJSONObject("data").getString("msg"), SelectCompanyActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonFunctions.t("Error: " + e.getMessage(), SelectCompanyActivity.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // This runs on a connection failure, an HTTP error, or a timeout after the
                        // retries run out.
                        loading.dismiss();
                        CommonFunctions.t("Webserver is down Please try again later....", SelectCompanyActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form parameters are sent; the server answers with all companies.
                return new Hashtable<String, String>();
            }
        };
        // Each attempt waits Config.TIMEOUT_MS(); the retry count and backoff are Volley's
        // defaults, and a new queue is built for each call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up and back both start MainActivity and finish, so leaving without a tap keeps the
            // previously stored company.
            startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
        finish();
    }
}
