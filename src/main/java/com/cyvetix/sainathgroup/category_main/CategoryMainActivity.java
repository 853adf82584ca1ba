/*
 * Lists category groups fetched from the server and, for the "sale" role, offers a retailer
 * picker. onCreate reads the saved company, city and role values, shows the cart count from the
 * local database, and starts up to two independent POST requests. getRetailerList builds two
 * index-aligned arrays behind the autocomplete field, and picking a retailer saves its id and
 * label to preferences. loadCategories parses the category array with Gson into idList and copies
 * it into leadList, the list the adapter shows. The search view filters that same list, and back
 * or home goes to MainActivity only after a yes/no dialog.
 */
package com.cyvetix.sainathgroup.category_main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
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
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyvetix.sainathgroup.CustomToast.TastyToast;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.checkout.ProductCheckoutActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;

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

public class CategoryMainActivity extends AppCompatActivity {
    String shortAddress;
    private RecyclerView mRecyclerView;
    TextInputLayout txtLayoutName;
    AutoCompleteTextView txtRetailer;
    /**
     * Display strings for the retailer dropdown; index i matches retailerIds[i], and both are
     * rebuilt at the end of each retailer response.
     */
    String[] retailList;
    public String retailer_name;
    /**
     * Last search text, kept so loadCategories can reapply it when data arrives after the user has
     * typed.
     */
    public String query1;
    public String retailer_id;
    String[]  productIds;
    String [] product;
    String []retailerIds;
    /**
     * Index of the picked retailer in retailList; stays -1 until a selection matches an entry.
     */
    int pos1=-1;
    String user_role;
    /**
     * Filled in step with retailerList, so the same index in both lists refers to the same
     * retailer.
     */
    private List<String> retailerId = new ArrayList<>();
    String pname;
    String prod_marathi;
    String distID;
    String distname;
    Boolean flag;
    String[] product5;
    private GridLayoutManager gridLayoutManagerHorizontal;
    private GridLayoutManager gridLayoutManagerVertical;

    private GridLayoutManager gridLayoutManagerVertical1;
    private GridLayoutManager lLayout;
    private String album_id;
    private String to_date;
    private CategoryMainAdapter mListAdapter;
    private List<String> retailerList = new ArrayList<>();
    long countProductInCart;
    String stringCountProductInCart;
    TextView txtCartCounter;
    RelativeLayout fabShopping;
    String citylog;
    String cityname;
    public String  userId;
    String areaname;
    /**
     * Null until the first category response with data, then replaced by each Gson parse;
     * loadCategories checks it to decide whether to send a request.
     */
    private List<CategoryMain> idList;
    /**
     * This same list instance is handed to the adapter, so it is cleared and appended to in place
     * and never reassigned.
     */
    private List<CategoryMain> leadList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    MaterialSearchView searchView;
    ProgressDialog loading,loading1;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_layout_activity);
        sharedPreferences= PrefrenceHelper.getSchoolyPreferences(this);
        distID=sharedPreferences.getString("comp_id","");
        distname=sharedPreferences.getString("warehouseName","");
        areaname=sharedPreferences.getString("comp_name","");
        cityname=sharedPreferences.getString("cityname","");
        citylog=sharedPreferences.getString("citylog","");
        user_role=sharedPreferences.getString("user_role","");
        retailer_name=sharedPreferences.getString("retailer_name","");
        // Non-cancelable dialog; it is dismissed in the retailer callbacks, or directly below when
        // no retailer request is made.
        loading1 = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        query1="";
        toolbar = (Toolbar) findViewById(R.id.toolbarCustomerList);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtRetailer=(AutoCompleteTextView) findViewById(R.id.txtRetailer);
        txtLayoutName=(TextInputLayout) findViewById(R.id.txtLayoutName);
        fabShopping=(RelativeLayout) findViewById(R.id.fabShopping);
        txtCartCounter=(TextView) findViewById(R.id.txtCartCounter);
        countProductInCart= DatabaseOperations.getProductCount(this);
        // The long count becomes its decimal text, e.g. 3 becomes "3", which is what the badge
        // shows.
        stringCountProductInCart= String.valueOf(countProductInCart);
        if(!ObjectUtility.isNullOrEmpty(stringCountProductInCart)){
            txtCartCounter.setText(stringCountProductInCart);
        }else {
            txtCartCounter.setText("00");
        }
        fabShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens checkout with extra flag=1 and CLEAR_TOP, then finishes this screen so
                // back from checkout does not land here.
                startActivity(new Intent(CategoryMainActivity.this, ProductCheckoutActivity.class).putExtra("flag",1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        // The role match ignores case, so "Sale" also qualifies; the title joins city, area and
        // warehouse name as city-area-(warehouse), and the retailer field is prefilled with the
        // last saved name.
        if (user_role.equalsIgnoreCase("sale")) {
            ab.setTitle(cityname+"-"+areaname+"-("+distname+")");
            txtRetailer.setText(retailer_name);
            txtLayoutName.setVisibility(View.VISIBLE);
            txtRetailer.setVisibility(View.VISIBLE);
        }else{
            ab.setTitle("Category");

        }
        // Retailers are fetched only when online and in the sale role; every other path must
        // dismiss loading1 itself or the dialog would stay up.
        if(CommonFunctions.isNetworkAvailable(this))
        {
          
            if (user_role.equalsIgnoreCase("sale")) {
                getRetailerList();
            } else {
                // no retailer list to load for this role
                loading1.dismiss();
            }
        }else{
                loading1.dismiss();
                CommonFunctions.t(getString(R.string.internet_connection),this);
            }
        txtRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // The chosen text is the "name + short address" label, so an exact match in
                // retailList gives the index into the parallel retailerIds array.
                String selection = (String) parent.getItemAtPosition(position);

                for(int i=0;i<retailList.length;i++){
                    if(retailList[i].equals(selection)){
                        pos1=i;
                        sharedPreferences.edit().putString("retailer_id",retailerIds[pos1]).commit();
                        break;
                    }
                }
                // Saves the id and label at pos1; onCreate reads retailer_name back on the next
                // start to prefill the field.
                sharedPreferences.edit().putString("retailer_id",retailerIds[pos1]).commit();
                sharedPreferences.edit().putString("retailer_name",retailList[pos1]).commit();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        gridLayoutManagerVertical = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Worked values: position 0 takes 3 spans, 1 takes 2, 2 takes 1, and then the
                // cycle repeats from position 3.
                return (3 - position % 3);
            }
        });
        // Single-column grid; this is the manager attached below and also handed to the adapter.
        lLayout = new GridLayoutManager(this, 1);
        new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);

        // Tells the RecyclerView its own size does not change when items are added or removed.
        mRecyclerView.setHasFixedSize(true);

        // The adapter holds leadList itself, so rows appear as loadCategories adds to it and
        // notifies.
        mListAdapter = new CategoryMainAdapter(this, leadList,mRecyclerView,lLayout,this, txtRetailer);
        mRecyclerView.setAdapter(mListAdapter);

        mRecyclerView.setLayoutManager(lLayout);
        // Categories load independently of the retailer request; offline, only a toast is shown
        // and the list stays empty.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadCategories();
        } else {
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both callbacks filter against the full leadList with the latest text; submit
                // returns true to mark the event handled, while change returns false.
                query1=query;

                mListAdapter.filter(query,leadList);
                mRecyclerView.invalidate();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                query1=query;
                mListAdapter.filter(query,leadList);
                mRecyclerView.invalidate();
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }
            @Override
            public void onSearchViewClosed() {

            }
        });
    }
    /** RETAILER LIST*/
    private void getRetailerList() {
        // POSTs the form field comp_id (the saved company id) to retailer/retailers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.YOUR_SERVER_URL()+"retailer/retailers",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Strips CR/LF line breaks and any "[] " sequence from the raw text before
                        // it is parsed as JSON.
                        response=response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |\\[] ","");
                        if(!ObjectUtility.isNullOrEmpty(response)){
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // The status is read as text and tested with contains, so a
                                // boolean true (read as "true") or any string containing "true"
                                // passes.
                                if(jsonObj.getString("status").contains("true")){
                                    // Getting JSON Array node
                                    JSONArray retailers = jsonObj.getJSONArray("data");

                                    // looping through all retailers
                                    for (int i = 0; i < retailers.length(); i++) {
                                        JSONObject c = retailers.getJSONObject(i);
                                        String name = c.getString("shop_name");
                                        String retailer_id = c.getString("retailer_id");
                                        String address = c.getString("address");
                                        // Addresses of 19 characters or more keep only their first
                                        // 19; e.g. a 30-character address is cut to 19, and the
                                        // label becomes shop name, a space, then that prefix.
                                        if(address.length()>=19){
                                            shortAddress = address.substring(0, 19);
                                        }else{
                                            shortAddress=address;
                                        }
                                        retailerList.add(name+" "+shortAddress);
                                        retailerId.add(retailer_id);
                                    }
                                    loading1.dismiss();
                                }else {
                                    Toast.makeText(CategoryMainActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                                    loading1.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loading1.dismiss();

                            }
                            // Runs after success, a false status or a parse error alike, turning
                            // whatever the lists hold into the arrays that back the dropdown.
                            retailList = new String[retailerList.size()];

                            for (int j = 0; j < retailerList.size(); j++) {
                                retailList[j] = String.valueOf(retailerList.get(j));
                            }

                            retailerIds = new String[retailerId.size()];
                            for (int j = 0; j < retailerId.size(); j++) {
                                retailerIds[j] = String.valueOf(retailerId.get(j));

                            }

                            // The dropdown suggests from retailList; the id is found later by
                            // matching the chosen text back to its index.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(CategoryMainActivity.this, android.R.layout.simple_list_item_1, retailList);

                            txtRetailer.setAdapter(adapter);
                        }





                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or server failure: shows a toast and dismisses the dialog so the
                        // screen stays usable.
                        Toast.makeText(CategoryMainActivity.this, "Web Server is down please try again later", Toast.LENGTH_LONG).show();
                        loading1.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("comp_id", distID);

                return params;
            }


        };
        // The timeout is Config.TIMEOUT_MS() per attempt, with Volley's default retry
        // count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.TIMEOUT_MS(),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar action so tapping that action opens it; this needs
        // searchView to already be set in onCreate.
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);

    }

    void loadCategories() {

        // A non-empty leadList was only ever filled from idList, so idList is non-null here;
        // clearing both lets the emptiness check below send a fresh request.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        // First call: idList is null, so it passes; it also passes after the clear above, so every
        // call reaches the server.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            // Local dialog, dismissed in either callback before any parsing, so a parse error
            // cannot leave it showing.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.YOUR_SERVER_URL() + "categorygroup/categories",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            response = response.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Unlike the retailer response, status here must be a real JSON
                                // boolean; a missing key throws and reaches the catch below.
                                Boolean status = jsonObject.getBoolean("status");
                                if (status) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    String data1 = String.valueOf(data);

                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        // Gson fills each CategoryMain's slcd and groupnm from the
                                        // matching keys and ignores other keys; idList becomes
                                        // this new list.
                                        idList = gson.fromJson(data1, new TypeToken<List<CategoryMain>>() {
                                        }.getType());

                                        // Each parsed item is appended to the adapter's list, with
                                        // a notify after each one.
                                        for (CategoryMain category : idList) {
                                            leadList.add(category);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                        // Reapplies the current search text, so a query typed
                                        // while loading still limits what is shown.
                                        mListAdapter.filter(query1, leadList);
                                    }
                                } else {
                                    // The message is read but not shown; if data is not an object
                                    // with a msg string, this throws and the catch shows the error
                                    // text instead.
                                    jsonObject.getJSONObject("data").getString("msg");
                                    CommonFunctions.t("No data found...!!!", CategoryMainActivity.this);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON or missing keys show the parser's message in a
                                // toast.
                                CommonFunctions.t("Error: " + e.getMessage(), CategoryMainActivity.this);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CommonFunctions.t("Webserver is down please try later..", CategoryMainActivity.this);
                            loading.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The category request sends an empty form body.
                    Map<String, String> params = new Hashtable<String, String>();

                    return params;
                }


            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Config.TIMEOUT_MS(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult;
        switch (item.getItemId()) {
            // The toolbar's up button asks for confirmation; Yes opens MainActivity and finishes
            // this screen, No just closes the dialog, and the event counts as handled either way.
            case android.R.id.home:
                new AlertDialog.Builder(this)
                        .setTitle("Acme Traders")
                        .setMessage(getString(R.string.dialog_exit_msg1))
                        .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                startActivity(new Intent(CategoryMainActivity.this, MainActivity.class));
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_no), null)
                        .show();
                bResult = true;
                break;
            default:
                bResult = super.onOptionsItemSelected(item);
                break;
        }
        return bResult;
    }

    /**
     * super is not called, so back leaves this screen only through Yes in the dialog, which opens
     * MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle("Acme Traders")
                .setMessage(getString(R.string.dialog_exit_msg1))
                .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        startActivity(new Intent(CategoryMainActivity.this, MainActivity.class));
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_no), null)
                .show();
    }
}
