/*
 * Shows one order's details: it reads the order id from shared preferences, posts it to the
 * server's order details endpoint, fills the header text views from the returned order object and
 * loads the returned products into a RecyclerView adapter. A floating button draws the scroll
 * view's content into a PNG under external storage and offers it through a share chooser. The
 * order id must be stored before this activity starts, as the list adapter's row click does. Back
 * and the toolbar home button both start the distributor sales order screen again and finish this
 * one.
 */
package com.cyvetix.sainathgroup.sales_order_for_distributor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.order_history.Product;
import com.cyvetix.sainathgroup.order_history.ProductAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.MyTextView;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class DistributorOrderHistoryDetail extends AppCompatActivity {


    MyTextView txtUsername, txtOrderID, txtDate, txtPrice, txtUsername1, txtOrderID1, txtDate1, txtPrice1, txtDescription, txtAddress, txtAddress1, txtMobile1, txtMobile;
    TextView txtProductName, txtQuantity,txtRate;
    LinearLayout layoutUpper;
    ScrollView scrollView;
    /**
     * c_name and address are overwritten from each successful response; address receives the
     * agency_name field, not a street address.
     */
    private String c_name, address, order_id, userId,user_role,ordertype;
    String tempLabel, tempText;
    SharedPreferences sharedPreferences;

    public static Boolean flag;

    private List<String> productList = new ArrayList<String>();
    FloatingActionButton fab;
    /**
     * The adapter keeps this exact list instance, so results are added to it in place and then
     * announced with notifyDataSetChanged instead of swapping in a new list.
     */
    private List<Product> leadList = new ArrayList<Product>();
    /**
     * Null until Gson parses the first non-empty product array, and it stays the list Gson
     * returned.
     */
    private List<Product> idList;
    private RecyclerView mRecyclerView;
    private ProductAdapter mListAdapter;
    private String url;
    private GridLayoutManager gridLayoutManagerHorizontal;
    private GridLayoutManager gridLayoutManagerVertical, gridLayoutManagerVertical1, lLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_detail);
        tempLabel = "";
        tempText = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Order History Detail");
        flag = true;
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);

        // Each key falls back to an empty string when it is missing, so none of these fields is
        // null.
        userId = sharedPreferences.getString("userId", "");
        order_id = sharedPreferences.getString("order_id", "");
        user_role = sharedPreferences.getString("user_role", "");
        ordertype = sharedPreferences.getString("ordertype","");


        txtUsername = (MyTextView) findViewById(R.id.txtUsername);
        txtOrderID = (MyTextView) findViewById(R.id.txtOrderID);
        txtDate = (MyTextView) findViewById(R.id.txtDate);
        txtPrice = (MyTextView) findViewById(R.id.txtPrice);
        layoutUpper = (LinearLayout) findViewById(R.id.layoutUpper);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        txtUsername1 = (MyTextView) findViewById(R.id.txtUsername1);
        txtOrderID1 = (MyTextView) findViewById(R.id.txtOrderID1);
        txtDate1 = (MyTextView) findViewById(R.id.txtDate1);
        txtPrice1 = (MyTextView) findViewById(R.id.txtPrice1);
        txtDescription = (MyTextView) findViewById(R.id.txtDescription);
        txtAddress = (MyTextView) findViewById(R.id.txtAddress);
        txtAddress1 = (MyTextView) findViewById(R.id.txtAddress1);
        txtMobile1 = (MyTextView) findViewById(R.id.txtMobile1);
        txtMobile = (MyTextView) findViewById(R.id.txtMobile);

        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtQuantity = (TextView) findViewById(R.id.txtQuantity);
        txtRate = (TextView) findViewById(R.id.txtRate);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gridLayoutManagerVertical = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);

        GridLayoutManager manager = new GridLayoutManager(this, 3);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3 - position % 3;
            }
        });
        // A single-column grid is the only layout manager that is both given to the adapter and
        // attached to the RecyclerView.
        lLayout = new GridLayoutManager(this, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        mListAdapter = new ProductAdapter(this, leadList, mRecyclerView, lLayout);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);
        // Must run after every findViewById above, because it sets a typeface on each of those
        // views.
        setTypeFace();
        // The request is only sent when the network check passes; otherwise the
        // internet_connection string is passed to CommonFunctions.t and the list stays empty.
        if (CommonFunctions.isNetworkAvailable(this)) {
            Order_history_details();
        } else {
            CommonFunctions.t(getString(R.string.internet_connection), DistributorOrderHistoryDetail.this);
        }
        fab = (FloatingActionButton) findViewById(R.id.fabEvents);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random rnd = new Random();
                // nextInt can be negative, so names look like "screenshot-48213.png" or
                // "screenshot917.png"; a new name on each tap keeps earlier files in place.
                String filename = "screenshot" + rnd.nextInt() + ".png";

                Bitmap bm = getBitmapByView(scrollView);
                File file = saveBitmap(bm, filename);
                Log.i("chase", "filepath: " + file.getAbsolutePath());
                Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Screenshot for Cake");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "share via"));
            }
        });
    }

    /**
     * Renders the whole window's root view at its current on-screen size, so only what is visible
     * is captured.
     */
    private Bitmap screenShot() {
        View view = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Sums the children's heights, so content scrolled out of view is included. For example, one
     * child 2400 px tall in a 1080 px wide view gives a 1080x2400 bitmap. Each child's background
     * is set to white so empty areas are not transparent, and it stays white afterwards.
     * Bitmap.createBitmap throws if the width or summed height is zero, such as before layout.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes into a Screenshots folder on external storage and creates it if needed. PNG is
     * lossless, so the quality value 90 is ignored. Any exception is only printed, and the File is
     * returned either way, so the caller gets a path even when nothing was written.
     */
    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * The views ending in 1, plus txtDescription, txtProductName, txtQuantity and txtRate, get the
     * semibold face; the rest get the regular face. Both fonts are loaded from assets on each
     * call.
     */
    void setTypeFace() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_semibold.otf");
        txtUsername.setTypeface(typeFace);
        txtUsername1.setTypeface(typeFace1);
        txtOrderID.setTypeface(typeFace);
        txtOrderID1.setTypeface(typeFace1);
        txtDate.setTypeface(typeFace);
        txtDate1.setTypeface(typeFace1);
        txtPrice.setTypeface(typeFace);
        txtPrice1.setTypeface(typeFace1);
        txtDescription.setTypeface(typeFace1);
        txtProductName.setTypeface(typeFace1);
        txtQuantity.setTypeface(typeFace1);
        txtRate.setTypeface(typeFace1);
        txtAddress1.setTypeface(typeFace1);
        txtAddress.setTypeface(typeFace);
        txtMobile.setTypeface(typeFace);
        txtMobile1.setTypeface(typeFace1);

    }



    /**
     * Clears earlier results, then posts order_id and fills the views and the list from the
     * response on the main thread.
     */
    private void Order_history_details() {
        // leadList only gains items after idList has been assigned, so idList is non-null whenever
        // this branch runs.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        if (ObjectUtility.isNullOrEmpty(idList)) {
            // Not cancelable by the user; both the success listener and the error listener dismiss
            // it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL()+"order/orderdetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseBody) {
                            try {
                                String response = responseBody;
                                // Removes carriage returns and line feeds anywhere in the body,
                                // including inside string values, before it is parsed.
                                response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");

                                // An empty body skips all parsing, but the dialog is still
                                // dismissed below.
                                if (!ObjectUtility.isNullOrEmpty(response)) {

                                    JSONObject jsonObj = new JSONObject(response);

                                    // A missing or non-boolean status throws a JSONException,
                                    // which the catch below shows as an error.
                                    Boolean status = jsonObj.getBoolean("status");
                                    if (status) {


                                        JSONObject data = jsonObj.getJSONObject("data");
                                        // All fields are read before any view is set, so a missing
                                        // key leaves every view unchanged and goes straight to the
                                        // catch.
                                        JSONObject orderdetails = data.getJSONObject("orderdetails");
                                        String id = orderdetails.getString("id");
                                        c_name = orderdetails.getString("shop_name");
                                        address = orderdetails.getString("agency_name");
                                        String payment_mode = orderdetails.getString("payment_mode");
                                        String payed_amount = orderdetails.getString("payed_amount");
                                        String order_date = orderdetails.getString("order_date");

                                        txtUsername.setText(c_name);
                                        txtOrderID.setText(id);
                                        txtDate.setText(order_date);
                                        txtPrice.setText("\u20b9 " + payed_amount);
                                        txtAddress.setText(address);
                                        // Shows payment_mode, not a phone number.
                                        txtMobile.setText(payment_mode);

                                        JSONArray product_list = data.getJSONArray("product_list");

                                        // The array is turned back into text so Gson can map it to
                                        // a List of Product through the TypeToken.
                                        String data1 = String.valueOf(product_list);

                                        if (!ObjectUtility.isNullOrEmpty(product_list)) {

                                            Gson gson = new Gson();
                                            idList = gson.fromJson(data1, new TypeToken<List<Product>>() {
                                            }.getType());
                                            for (Product product : idList) {
                                                leadList.add(product);
                                                mListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        // On a false status the server's data.msg text is shown
                                        // instead of order data.
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        String Message = data.getString("msg");
                                        CommonFunctions.t(Message, DistributorOrderHistoryDetail.this);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), DistributorOrderHistoryDetail.this);
                            }
                            // Placed outside the try, so the dialog closes after both a normal
                            // parse and a JSON error.
                            loading.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            // Any Volley failure, including a timeout after the retries, ends here
                            // with a fixed message.
                            CommonFunctions.t("Webserver is down Please try again later....",DistributorOrderHistoryDetail.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // The only form field sent is order_id, which comes from preferences in
                    // onCreate.
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("order_id", order_id);

                    return params;
                }
            };
            // Config.TIMEOUT_MS() per attempt, with Volley's default retry count and
            // backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new queue is created for this single request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {
            // Home does the same as back: it starts the list screen explicitly because that screen
            // was finished when it opened this one.
            case android.R.id.home:
                startActivity(new Intent(this, SalesOrderForDistributorActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the list activity is started again because
        // DistributorSalesOrderAdapter finishes it when it opens this screen.
        startActivity(new Intent(this,SalesOrderForDistributorActivity.class));
        finish();
    }
}
