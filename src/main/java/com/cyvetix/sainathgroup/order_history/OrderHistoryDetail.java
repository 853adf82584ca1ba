/*
 * Shows the header and product lines of one order and lets the user share a picture of it.
 * onCreate reads userId, order_id and user_role from the shared preferences, binds the views, and
 * attaches a ProductAdapter backed by leadList. If a network is available, it then posts order_id
 * to an endpoint chosen by role. The response sets the header text views and appends the parsed
 * Product objects to leadList, which the adapter displays. A floating button draws the scroll
 * view's full content into a PNG in external storage and offers it through a share chooser. Both
 * the Up button and Back start OrderHistory and finish this screen.
 */
package com.cyvetix.sainathgroup.order_history;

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

public class OrderHistoryDetail extends AppCompatActivity {


    private RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManagerVertical, gridLayoutManagerHorizontal, gridLayoutManagerVertical1, lLayout;
    private ProductAdapter mListAdapter;
    private List<String> productList = new ArrayList<>();
    private String order_id;
    private String user_role;
    private String url;
    MyTextView txtUsername, txtOrderID, txtDate, txtPrice, txtUsername1, txtOrderID1, txtDate1, txtPrice1, txtDescription, txtAddress, txtMobile, txtAddress1, txtMobile1;
    TextView txtProductName, txtQuantity, txtRate;
    FloatingActionButton fab;
    SharedPreferences sharedPreferences;
    String userId;
    /**
     * ProductAdapter receives this list at creation. The code here only clears it or appends to it
     * and never assigns a new list, so the adapter and this activity keep sharing one list.
     */
    private List<Product> leadList = new ArrayList<>();
    /**
     * Stays null until a response carries a non-empty product_list. Each such response replaces it
     * with the list Gson builds.
     */
    private List<Product> idList;
    String a, b;
    boolean flag;
    LinearLayout layoutUpper;
    private String c_name;
    private String address;
    ScrollView scrollView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_detail);
        b = "";
        a = "";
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
        userId = sharedPreferences.getString("userId", "");
        // Written by the order history row tap just before this activity starts. The default "" is
        // used when nothing has been stored.
        order_id = sharedPreferences.getString("order_id", "");
        user_role = sharedPreferences.getString("user_role", "");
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
        // The upper block is hidden for distributor and franchise roles. The response handler also
        // reads shop name and address only for "sale", so these roles never fill that block.
        if (user_role.equalsIgnoreCase("dist") || user_role.equalsIgnoreCase("franch")) {
            layoutUpper.setVisibility(View.GONE);

        }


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
        lLayout = new GridLayoutManager(this, 1);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        // lLayout is a one-column grid, so product lines stack vertically like a plain list.
        mListAdapter = new ProductAdapter(this, leadList, mRecyclerView, lLayout);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);
        setTypeFace();
        // The request is only sent when a network is available. Otherwise only the toast is shown,
        // and the header and list stay empty.
        if (CommonFunctions.isNetworkAvailable(this)) {
            Order_history_details();
        } else
            CommonFunctions.t(getString(R.string.internet_connection), this);
        fab = (FloatingActionButton) findViewById(R.id.fabEvents);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random rnd = new Random();
                // nextInt() can be negative, which gives names such as "screenshot-42.png".
                // Different random values keep earlier screenshots from being overwritten.
                String filename = "screenshot" + rnd.nextInt() + ".png";
                Bitmap bm = getBitmapByView(scrollView);
                File file = saveBitmap(bm, filename);
                Log.i("chase", "filepath: " + file.getAbsolutePath());
                // Builds a file: URI for the saved PNG, and the share intent carries it as
                // EXTRA_STREAM with read permission granted to the receiving app.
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
     * Draws the whole window, status and toolbar areas included, into a bitmap the size of the
     * decor view. That is only the part visible on screen.
     */
    private Bitmap screenShot() {
        //Create bitmap
        View view = this.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // The heights of the ScrollView's children are added up, so the bitmap covers the whole
        // scrolled content and not just the visible viewport. Each child gets a white background,
        // because a new ARGB_8888 bitmap starts fully transparent and uncovered areas would
        // otherwise stay transparent in the PNG. The white background stays on the view after the
        // capture.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }

        // create bitmap screen capture
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        if (!dir.exists()) {
            // The return value of mkdirs is not checked. If the directory cannot be created,
            // opening the stream below fails and goes to the catch block.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // On any failure the stack trace is printed and the File is still returned. The caller
            // then gets a path that may point to a missing or partly written file.
            e.printStackTrace();
        }
        return file;
    }


    /**
     * The views with a 1 suffix and the three column views get the semibold face. The others get
     * the regular face.
     */
    void setTypeFace() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(),
                "fonts/myriadpro_semibold.otf");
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


    private void Order_history_details() {
        // Each role has its own endpoint. A role other than these three leaves url at its previous
        // value, which is null on the first call.
        if (user_role.equalsIgnoreCase("sale")) {
            url = "order/orderdetails";

        }
        if (user_role.equalsIgnoreCase("dist")) {
            url = "order/distorderdetails";

        }
        if (user_role.equalsIgnoreCase("franch")) {
            url = "order/franchorderdetails";

        }
        // leadList is only filled from idList, so when leadList has entries idList is not null and
        // can be cleared as well.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        // Once the lists are cleared above, idList holds no entries here, so the request goes out
        // on each call.
        if (ObjectUtility.isNullOrEmpty(idList)) {
            // Neither the user nor the back key can cancel the dialog. Both the response listener
            // and the error listener close it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            String response = s;
                            // Removes carriage returns and line feeds from the body before it is
                            // handed to JSONObject.
                            response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                            String data1 = null;
                            if (!ObjectUtility.isNullOrEmpty(response)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // A body without a boolean "status", or without the objects
                                    // read below, throws JSONException. The catch block shows that
                                    // as an "Error:" toast.
                                    Boolean status = jsonObj.getBoolean("status");
                                    if (status) {
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        JSONObject orderdetails = data.getJSONObject("orderdetails");
                                        String id = orderdetails.getString("ordno");
                                        // Shop name and address are read only for "sale". For
                                        // other roles c_name and address keep their earlier
                                        // values, null at first, and the upper block that shows
                                        // them is hidden anyway.
                                        if (user_role.equalsIgnoreCase("sale")) {
                                            c_name = orderdetails.getString("shop_name");
                                            address = orderdetails.getString("address");
                                        }
                                        String slcode = orderdetails.getString("slcode");
                                        String payed_amount = orderdetails.getString("amount");
                                        String order_date = orderdetails.getString("trandate");

                                        txtUsername.setText(c_name);
                                        txtOrderID.setText(id);
                                        txtDate.setText(order_date);
                                        // The amount is shown unchanged after a rupee sign.
                                        txtPrice.setText("₹ " + payed_amount);
                                        txtAddress.setText(address);
                                        txtMobile.setText(slcode);

                                        JSONArray jsonArray = data.getJSONArray("product_list");
                                        data1 = String.valueOf(jsonArray);
                                        if (!ObjectUtility.isNullOrEmpty(jsonArray)) {
                                            Gson gson = new Gson();
                                            idList = gson.fromJson(data1, new TypeToken<List<Product>>() {
                                            }.getType());
                                            // Each parsed product is appended to the list the
                                            // adapter shows, and the adapter is told about the
                                            // change after each append.
                                            for (Product product : idList) {
                                                leadList.add(product);
                                                mListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        // A false status is expected to carry the reason at
                                        // data.msg, which is shown as a toast.
                                        JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                                        String Message = jsonObj1.getString("msg");
                                        CommonFunctions.t(Message, OrderHistoryDetail.this);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommonFunctions.t("Error: " + e.getMessage(), OrderHistoryDetail.this);
                                }
                            }

                            // Reached after a successful parse, after a caught JSONException, and
                            // when the body is empty. An empty body dismisses the dialog and
                            // changes nothing on screen.
                            loading.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Runs when Volley reports a network failure, a timeout after its
                            // retries, or an error status from the server. Each of these shows the
                            // same message.
                            loading.dismiss();
                            CommonFunctions.t("Webserver is down Please try again later....", OrderHistoryDetail.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Hashtable.put throws NullPointerException on a null value. order_id cannot
                    // be null here because its preference default is "".
                    Map<String, String> params = new Hashtable<String, String>();

                    params.put("order_id", order_id);
                    return params;
                }
            };
            // The initial timeout is Config.TIMEOUT_MS() per attempt. With Volley's default of one
            // retry and backoff multiplier 1, the retry allows twice that.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new Volley queue is created on each call instead of sharing one queue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {
            // Up starts a new OrderHistory and finishes this screen, instead of returning through
            // the back stack.
            case android.R.id.home:
                Intent i = new Intent(this, OrderHistory.class);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public void onBackPressed() {
        // Back does the same as Up, so both exits lead to a new order history screen.
        Intent i = new Intent(this, OrderHistory.class);
        startActivity(i);
        finish();
    }
}
