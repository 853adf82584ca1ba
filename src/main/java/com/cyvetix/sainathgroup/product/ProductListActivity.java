/*
 * Shows the products of one category in a single-column list and lets the user add them to a local
 * cart. onCreate reads the category id stored under "slcd", shows a progress dialog and, if the
 * network is up, posts that id to the server. The JSON reply is parsed into productList, and the
 * adapter is then filtered by the current search text. The search view refilters from the same
 * productList on every change. The cart counter comes from the local database at start, and the
 * adapter rewrites it after each add. Up, back and the menu text return to the category screen,
 * and the cart button opens checkout.
 */
package com.cyvetix.sainathgroup.product;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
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
import util.Progress;

public class ProductListActivity extends AppCompatActivity{
    /**
     * Holds the items parsed from the latest reply, which are then copied one by one into
     * productList.
     */
    private List<ProductListPOJO> idList;
    String cat_id,title,selectedId;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    /**
     * The full, unfiltered product list. The adapter never displays it directly and only shows a
     * copy that filter rebuilds from it.
     */
    private List<ProductListPOJO> productList ;
    private ProductListRecyclerAdapter mListAdapter ;
    AppBarLayout appBar;
    CollapsingToolbarLayout ctLayout;
    Toolbar toolbar;
    long countProductInCart;
    TextView txtCartCounter,txtGoProductMenu;
    RelativeLayout fabShopping;
    String stringCountProductInCart;
    /**
     * The latest search text. It is kept so that a reply arriving after the user typed is filtered
     * the same way, and it starts as "" so that everything is shown.
     */
    public String query1;
    public static String dealer_id,dealer_name;
    Progress progress;
    MaterialSearchView searchView;
    /**
     * Static reference to the most recently created instance, which is passed to the adapter as
     * its context.
     */
    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_activty);
        // This must be set before the adapter is built, because the adapter casts `activity` to
        // AppCompatActivity in its constructor.
        this.activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbarProductList);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Products");
        query1="";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtCartCounter=(TextView)findViewById(R.id.txtCartCounter);
        txtGoProductMenu=(TextView)findViewById(R.id.txtGoProductMenu);
        fabShopping=(RelativeLayout)findViewById(R.id.fabShopping);
        // A span count of 1, vertical and not reversed, makes the grid behave as a single-column
        // vertical list.
        GridLayoutManager gridLayoutManagerVertical = new GridLayoutManager(ProductListActivity.this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManagerVertical);
        productList = new ArrayList<>();
        // The adapter copies productList now, while it is still empty, so no rows appear until
        // filter is called with the filled list.
        mListAdapter = new ProductListRecyclerAdapter(activity, productList,txtCartCounter);
        recyclerView.setAdapter(mListAdapter);
        progress=new Progress(this);
        // Every path below hides the dialog again: the offline branch, the response listener and
        // the error listener.
        progress.showDialog();
        txtGoProductMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                startActivity(new Intent(ProductListActivity.this,CategoryMainActivity.class));
                finish();
            }
        });
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        // This is read before fetchProductList because getParams sends cat_id. A missing key posts
        // "" as the category.
        cat_id=sharedPreferences.getString("slcd","");
        if(CommonFunctions.isNetworkAvailable(this)){
            fetchProductList();
        }else {
            progress.hideDialog();
            CommonFunctions.t(getString(R.string.internet_connection),ProductListActivity.this);
        }
        // The count is read once here. Later adds update the same TextView through the adapter.
        countProductInCart = DatabaseOperations.getProductCount(this);
        stringCountProductInCart = String.valueOf(countProductInCart);
        if (!ObjectUtility.isNullOrEmpty(stringCountProductInCart)) {
            txtCartCounter.setText(stringCountProductInCart);
        } else {
            txtCartCounter.setText("00");
        }
        fabShopping.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view){
                // Opens checkout with extra "flag" = 1. FLAG_ACTIVITY_CLEAR_TOP clears activities
                // above an existing checkout instance, and this screen then finishes.
                startActivity(new Intent(ProductListActivity.this, ProductCheckoutActivity.class).putExtra("flag",1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query){
                query1=query;
                // Each keystroke rebuilds the adapter's list from the full productList, so
                // deleting characters brings items back.
                mListAdapter.filter(query,productList);
                recyclerView.invalidate();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String query){
                query1=query;
                mListAdapter.filter(query,productList);
                recyclerView.invalidate();
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
        {
            @Override
            public void onSearchViewShown(){   }
            @Override
            public void onSearchViewClosed(){  }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the toolbar's search item to the search view. searchView is already assigned
        // because onCreate runs before the options menu is created.
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends one POST with form field slcd=cat_id. The reply is handled asynchronously on the main
     * thread by the listeners below.
     */
    private void fetchProductList(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL()+"Item_group/categorywiseitem",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        Log.d("ProductList2 ", "Id Response" + response);
                        progress.hideDialog();
                        if (!ObjectUtility.isNullOrEmpty(response)) {
                            // Strips CR, LF and CRLF line breaks and the text "[] " before
                            // parsing. For example, "{\"status\":\"true\",\r\n\"data\":[...]}"
                            // becomes a single line.
                            final String replacedData = response.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");
                            try
                            {
                                JSONObject jsonObject = new JSONObject(replacedData);
                                // org.json's getString also turns a JSON boolean true into "true",
                                // so both a string and a boolean status pass the contains check.
                                String responseCode = jsonObject.getString("status");
                                // Any status without "true" counts as an empty category. In that
                                // case "data" must be an object holding "msg". If it is not, a
                                // JSONException is thrown and the catch shows the parse error.
                                if (!responseCode.contains("true")) {
                                    JSONObject data1 = jsonObject.getJSONObject("data");
                                    data1.getString("msg");
                                    CommonFunctions.t("No data Available in this category..",ProductListActivity.this);
                                } else{
                                    // If "data" is not an array, this throws JSONException and the
                                    // catch shows the message as a toast.
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    String replacedData1 = String.valueOf(data);
                                    if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        // Gson maps each array element to a ProductListPOJO by
                                        // matching field names.
                                        idList = gson.fromJson(replacedData1, new TypeToken<List<ProductListPOJO>>() {}.getType());
                                        for (ProductListPOJO product : idList) {
                                            // Items are appended, so productList grows with every
                                            // successful reply. The rows only change at the filter
                                            // call below, which copies productList into the
                                            // adapter's list.
                                            productList.add(product);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                        mListAdapter.filter(query1,productList);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(),ProductListActivity.this);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after Volley has used up its retries, for example on timeout, no
                // connection or an HTTP error status.
                Log.d("ProductList2 ", "Error" + error);
                progress.hideDialog();
                CommonFunctions.t("Web Server is down please try again",ProductListActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values. cat_id cannot be null because its preference
                // default is "".
                Map<String, String> params = new Hashtable<String, String>();
                params.put("slcd",cat_id);
                return params;
            }
        };
        // Volley timeouts are in milliseconds, per attempt.
        int socketTimeout = Config.TIMEOUT_MS();
        // Volley's default retry count is one. With a backoff multiplier of 1, the retry waits
        // twice the first timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // With caching off, each opening of this screen fetches fresh data.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
        // These run right after queuing, before any reply, while the adapter's list is still
        // empty.
        recyclerView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        item.getItemId();
        switch (item.getItemId()){
            // The up arrow explicitly starts the category screen and finishes this one.
            case android.R.id.home:
                startActivity(new Intent(ProductListActivity.this,CategoryMainActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed already finishes this activity. The category screen is then started
        // explicitly.
        super.onBackPressed();
        startActivity(new Intent(ProductListActivity.this,CategoryMainActivity.class));
        finish();
    }
}
