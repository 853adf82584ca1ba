/*
 * Shows the details of one order chosen earlier. onCreate reads the order id and order type from
 * shared preferences, binds the header text views and a one-column product list, and, when the
 * network is up, posts the id to an endpoint picked by order type. The response fills the header
 * fields and the product list that ProductAdapter shows. A floating button draws the whole scroll
 * view into a PNG on external storage and offers it through a share chooser. Back and Up each open
 * one of two list screens, chosen by the static flag that onCreate sets to true.
 */
package com.cyvetix.sainathgroup.sales_order_for_admin;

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
import com.cyvetix.sainathgroup.sales_order_for_distributor.SalesOrderForDistributorActivity;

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

/**
 * Activity for one order's detail; it needs "order_id" and "ordertype" in shared preferences
 * before it starts, because both are read only once, in onCreate.
 */
public class AdminOrderHistoryDetail  extends AppCompatActivity {
    /**
     * address is filled only for "Sales" orders, from agency_name, and is null otherwise.
     */
    String userId,address;
    SharedPreferences sharedPreferences;
    String message,title;
    private RecyclerView mRecyclerView;
    private ProductAdapter mListAdapter;
    private GridLayoutManager lLayout;
    private GridLayoutManager gridLayoutManagerVertical;
    private GridLayoutManager gridLayoutManagerHorizontal;
    private GridLayoutManager gridLayoutManagerVertical1;
    private List<String> productList = new ArrayList<>();
    /**
     * Backing list handed to ProductAdapter; it is changed in place and never reassigned, so the
     * adapter always sees its contents.
     */
    private List<Product> leadList = new ArrayList<>();
    /**
     * Null until a response with a non-empty product_list arrives; Gson then replaces it with a
     * new list, and leadList is filled from it.
     */
    private List<Product> idList;
    private String user_role, order_id;
    /**
     * url holds only the endpoint path and is appended to Config.YOUR_SERVER_URL(); it is set from
     * ordertype in Order_history_details.
     */
    private String url,ordertype;

    MyTextView txtUsername, txtUsername1, txtOrderID, txtOrderID1, txtDate, txtDate1, txtPrice, txtPrice1,txtDescription,txtAddress1,txtAddress,txtMobile1,txtMobile;
    TextView txtProductName,txtQuantity,txtRate;
    /**
     * Set only for "Sales" orders, from shop_name; for other types it stays null and the username
     * field shows nothing.
     */
    private String c_name;
    LinearLayout layoutUpper;
    ScrollView scrollView;
    FloatingActionButton fab;
    /**
     * Static, so one value is shared by every instance; true sends Back and Up to
     * SalesOrderForAdminActivity, false sends them to SalesOrderForDistributorActivity.
     */
    public static Boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_detail);

        message = "";
        title = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Order History Detail");
        // Reset on each creation, so this screen returns to the admin list unless the flag is
        // changed to false before navigation.
        flag = true;

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");

        // Missing keys give "", so an absent order_id is posted as an empty value and an unknown
        // ordertype matches no branch below.
        order_id = sharedPreferences.getString("order_id","");
        user_role = sharedPreferences.getString("user_role","");
        ordertype = sharedPreferences.getString("ordertype","");

        txtUsername = (MyTextView) findViewById(R.id.txtUsername);
        txtOrderID = (MyTextView) findViewById(R.id.txtOrderID);
        txtDate = (MyTextView) findViewById(R.id.txtDate);
        txtPrice = (MyTextView) findViewById(R.id.txtPrice);
        layoutUpper = (LinearLayout)findViewById(R.id.layoutUpper);

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        txtUsername1 = (MyTextView) findViewById(R.id.txtUsername1);
        txtOrderID1 = (MyTextView) findViewById(R.id.txtOrderID1);
        txtDate1 = (MyTextView) findViewById(R.id.txtDate1);
        txtPrice1 = (MyTextView) findViewById(R.id.txtPrice1);
        txtDescription = (MyTextView)findViewById(R.id.txtDescription);
        txtAddress = (MyTextView)findViewById(R.id.txtAddress);
        txtAddress1 = (MyTextView)findViewById(R.id.txtAddress1);
        txtMobile1 = (MyTextView)findViewById(R.id.txtMobile1);
        txtMobile = (MyTextView)findViewById(R.id.txtMobile);
        txtProductName = (TextView)findViewById(R.id.txtProductName);
        txtQuantity = (TextView)findViewById(R.id.txtQuantity);
        txtRate = (TextView)findViewById(R.id.txtRate);

        // Distributor and franchise responses never fill c_name or address here, so the header
        // block that would show them is hidden.
        if(ordertype.equalsIgnoreCase("Distri") || ordertype.equalsIgnoreCase("Franchise"))
        {
            layoutUpper.setVisibility(View.GONE);
        }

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
        // Single-column grid that is both given to the adapter and attached to the RecyclerView;
        // the other layout managers built here are not attached.
        lLayout = new GridLayoutManager(this, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);

        mRecyclerView.setHasFixedSize(true);
        // The adapter keeps the leadList reference, which is why the response handler adds to
        // leadList and then calls notifyDataSetChanged instead of building a new adapter.
        mListAdapter = new ProductAdapter(this, leadList, mRecyclerView ,lLayout);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);
        // Must run after every findViewById above, because it calls setTypeface on these fields
        // and a null view would throw.
        setTypeFace();

        // The request is sent only when the network check passes; offline, a toast is shown and
        // the list and header stay empty.
        if (CommonFunctions.isNetworkAvailable(this)) {
            Order_history_details();

        } else {
            CommonFunctions.t(getString(R.string.internet_connection),this);
        }

        fab = (FloatingActionButton) findViewById(R.id.fabEvents);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture the scroll view contents and share them as an image
                Random rnd = new Random();
                // nextInt can be negative, so names such as "screenshot-42.png" occur; the random
                // part keeps earlier screenshots from being overwritten in most cases.
                String filename = "screenshot" + rnd.nextInt() + ".png";
                // Draws the full scroll content rather than only the visible part of the screen.
                Bitmap bm= getBitmapByView(scrollView);
                File file=null;
                // saveBitmap returns the File even when writing failed, so the share may point at
                // a missing or empty file.
                file = saveBitmap(bm,filename);
                Log.i("chase", "filepath: "+file.getAbsolutePath());
                // A plain file URI pointing into the external Screenshots folder; the receiving
                // app reads the image from that path.
                Uri uri = Uri.fromFile(new File(file.getAbsolutePath() ));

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
     * Renders the window's root view at its current width and height, so only what is on screen is
     * captured.
     */
    private Bitmap screenShot() {
        View view = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap height is the sum of the scroll view's child heights and its width is the scroll
     * view's own width; for example, a 2400-pixel child in a 1080-pixel view gives a 1080x2400
     * ARGB_8888 bitmap of 1080*2400*4 = 10,368,000 bytes. Each child's background is set to white
     * first, so the image has no transparent areas, and the children stay white afterwards.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;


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
     * Writes the bitmap as PNG into a Screenshots folder under external storage, creating the
     * folder when absent. Any exception is printed and swallowed, and the File is returned either
     * way.
     */
    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(path);

        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Loads two fonts from assets: the plain-named value fields get the regular face, and the
     * "1"-suffixed labels, the description and the three column headers get the semibold face.
     */
    void setTypeFace(){

        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/myriadpro_regular.otf");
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
     * Picks the detail endpoint from ordertype, then posts order_id. If ordertype matches none of
     * the three values, url keeps whatever it held before.
     */
    private void Order_history_details() {

        if(ordertype.equalsIgnoreCase("Sales")) {
            url = "order/orderdetails";
        }
        if(ordertype.equalsIgnoreCase("Distri")) {
            url = "order/distorderdetails";
        }
        if(ordertype.equalsIgnoreCase("Franchise")) {
            url = "order/franchorderdetails";
        }


        // When leadList has items, idList is non-null, because leadList is only ever filled from
        // idList; both are cleared so a reload does not duplicate rows.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        // idList is null on the first call and empty after the clear above, so in both cases the
        // request is sent.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            // Volley sends the map from getParams below as the form body of this POST.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String response = result;
                            // Removes CR and LF characters so a body like
                            // "{\"status\":true,\r\n\"data\":{...}}" reaches JSONObject as one
                            // line.
                            response = response.replaceAll(
                                    "\\r\\n|\\r|\\n| \\r\\n |", "");


                            // An empty body skips parsing entirely and only closes the dialog
                            // below.
                            if (!ObjectUtility.isNullOrEmpty(response)) {
                                try {
                                    //converting response to json object

                                    JSONObject jsonObj = new JSONObject(response);

                                    //if no error in response
                                    Boolean status = jsonObj.getBoolean("status");
                                    // On success, data.orderdetails must hold id, payment_mode,
                                    // payed_amount and order_date; a missing key throws
                                    // JSONException, which the catch shows as a toast.
                                    if (status) {
                                        //getting the order details from the response
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        JSONObject orderdetails = data.getJSONObject("orderdetails");

                                        String id = orderdetails.getString("id");
                                        // Only sales orders carry shop_name and agency_name; the
                                        // agency name is shown in the address field.
                                        if(ordertype.equalsIgnoreCase("Sales")) {
                                            c_name = orderdetails.getString("shop_name");
                                            address = orderdetails.getString("agency_name");
                                        }

                                        String payment_mode = orderdetails.getString("payment_mode");
                                        String payed_amount = orderdetails.getString("payed_amount");
                                        String order_date = orderdetails.getString("order_date");


                                        txtUsername.setText(c_name);
                                        txtOrderID.setText(id);
                                        txtDate.setText(order_date);
                                        // Adds the rupee sign, so a payed_amount of "450" is shown
                                        // as "₹ 450".
                                        txtPrice.setText("\u20b9 "+payed_amount);
                                        txtAddress.setText(address);
                                        // The payment mode is written into the mobile field.
                                        txtMobile.setText(payment_mode);

                                        final JSONArray product_list = data.getJSONArray("product_list");
                                        String data1 = String.valueOf(product_list);
                                        // Gson maps each array element onto Product by field name;
                                        // an empty array leaves idList and the list unchanged.
                                        if (!ObjectUtility.isNullOrEmpty(product_list)) {
                                            Gson gson = new Gson();
                                            idList = gson.fromJson(data1, new TypeToken<List<Product>>() {
                                            }.getType());

                                            // Each product is appended to the adapter's list, and
                                            // the adapter is refreshed after every append.
                                            for (Product product : idList) {
                                                leadList.add(product);
                                                mListAdapter.notifyDataSetChanged();
                                            }

                                        }

                                    }else{
                                        // A false status is expected to carry data.msg, which is
                                        // shown as a toast.
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        String Message = data.getString("msg");
                                        CommonFunctions.t(Message, AdminOrderHistoryDetail.this);
                                    }

                                } catch (JSONException e) {
                                    // The catch does not return, so the dialog is still dismissed
                                    // below after a parse error.
                                    e.printStackTrace();
                                    CommonFunctions.t("Error: " + e.getMessage(),AdminOrderHistoryDetail.this);

                                }
                            }

                            // Reached on every path through onResponse: success, false status,
                            // parse error and empty body.
                            loading.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failures, timeouts after the retries, and HTTP error
                            // statuses end here; the dialog is closed and no data is shown.
                            loading.dismiss();
                            CommonFunctions.t("Webserver is down Please try again later....", AdminOrderHistoryDetail.this);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<>();
                    // order_id is the only form field sent.
                    params.put("order_id", order_id);

                    return params;
                }
            };

            // The timeout is Config.TIMEOUT_MS() per attempt, with Volley's default retries and
            // backoff.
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
                // finish removes this screen, so the started list screen does not have this detail
                // screen beneath it.
                if(flag)
                {
                    startActivity(new Intent(AdminOrderHistoryDetail.this, SalesOrderForAdminActivity.class));
                    finish();
                }else
                {
                    startActivity(new Intent(AdminOrderHistoryDetail.this, SalesOrderForDistributorActivity.class));
                    finish();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same routing as the Up button, so the system Back key and the toolbar arrow lead to the
        // same screen.
        if(flag)
        {
            startActivity(new Intent(AdminOrderHistoryDetail.this, SalesOrderForAdminActivity.class));
            finish();
        }else
        {
            startActivity(new Intent(AdminOrderHistoryDetail.this, SalesOrderForDistributorActivity.class));
            finish();
        }
    }
}
