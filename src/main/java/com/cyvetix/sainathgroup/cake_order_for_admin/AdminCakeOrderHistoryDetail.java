/*
 * Shows the full details of one cake order, fetched by POSTing the order id from shared
 * preferences to the order/franchCakeorderdetails endpoint with Volley. onCreate binds the paired
 * text views, applies fonts, then starts the request only when the network is reported available.
 * The response handler parses the JSON `data` object and writes each field into its value view on
 * the main thread. A hidden floating button can capture the whole ScrollView as a PNG, save it
 * under external storage and hand it to a share chooser. Up and back both reopen
 * AdminCakeOrderHistory and finish this screen.
 */
package com.cyvetix.sainathgroup.cake_order_for_admin;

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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.MyTextView;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class AdminCakeOrderHistoryDetail extends AppCompatActivity {

    private List<String> productList = new ArrayList<>();

    private List<Product> leadList = new ArrayList<Product>();
    private ProductAdapter mListAdapter;
    /**
     * Value views; Order_history_details writes the server's order fields into these and
     * setTypeFace gives them the regular face.
     */
    MyTextView txtUsername, txtOrderID, txtDate, txtMobile, txtAddress, txtDOB, txtShape, txtFlavour, txtWeight, txtNameOnCake,
            cake_delivary_date, cake_delivary_time, delivery_place, txtRemark;
    /**
     * Partner views for each field; setTypeFace gives them the semibold face, and the response
     * handler never writes to them.
     */
    MyTextView txtUsername1, txtOrderID1, txtDate1, txtMobile1, txtCakeName, txtCakeName1, txtAddress1, txtDOB1, txtShape1, txtFlavour1, txtWeight1, txtNameOnCake1,
            cake_delivary_date1,  cake_delivary_time1, delivery_place1, txtRemark1;

    /**
     * Read from shared preferences in onCreate and sent as the POST parameter; the local of the
     * same name inside onResponse hides this field only within that handler.
     */
    private String order_id;
    ScrollView scrollView;
    LinearLayout layoutUpper;
    SharedPreferences sharedPreferences;
    String userId;
    FloatingActionButton fab;
    boolean flag;
    String tempLabel, tempText;
    private List<Product> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_order_history_detail);
        tempLabel = "";
        tempText = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake Order History Detail");
        flag = true;
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(AdminCakeOrderHistoryDetail.this);
        // getString returns the "" default when a key is absent, so without a stored order id the
        // request still goes out with an empty id.
        userId = sharedPreferences.getString("userId", "");
        order_id = sharedPreferences.getString("order_id", "");

        txtUsername = (MyTextView) findViewById(R.id.txtUsername);

        txtOrderID = (MyTextView) findViewById(R.id.txtOrderID);
        txtDate = (MyTextView) findViewById(R.id.txtDate);

        txtCakeName1 = (MyTextView) findViewById(R.id.txtCakeName1);
        txtCakeName = (MyTextView) findViewById(R.id.txtCakeName);

        scrollView = (ScrollView) findViewById(R.id.scrollView);


        txtUsername1 = (MyTextView) findViewById(R.id.txtUsername1);
        txtOrderID1 = (MyTextView) findViewById(R.id.txtOrderID1);
        txtDate1 = (MyTextView) findViewById(R.id.txtDate1);
        txtDOB1 = (MyTextView) findViewById(R.id.txtDOB1);
        txtDOB = (MyTextView) findViewById(R.id.txtDOB);
        txtAddress = (MyTextView) findViewById(R.id.txtAddress);
        txtAddress1 = (MyTextView) findViewById(R.id.txtAddress1);
        txtMobile1 = (MyTextView) findViewById(R.id.txtMobile1);
        txtMobile = (MyTextView) findViewById(R.id.txtMobile);
        txtShape1 = (MyTextView) findViewById(R.id.txtShape1);
        txtShape = (MyTextView) findViewById(R.id.txtShape);
        txtFlavour1 = (MyTextView) findViewById(R.id.txtFlavour1);
        txtFlavour = (MyTextView) findViewById(R.id.txtFlavour);
        txtWeight1 = (MyTextView) findViewById(R.id.txtWeight1);
        txtWeight = (MyTextView) findViewById(R.id.txtWeight);
        txtNameOnCake1 = (MyTextView) findViewById(R.id.txtNameOnCake1);
        txtNameOnCake = (MyTextView) findViewById(R.id.txtNameOnCake);
        cake_delivary_date1 = (MyTextView) findViewById(R.id.cake_delivary_date1);
        cake_delivary_date = (MyTextView) findViewById(R.id.cake_delivary_date);
        cake_delivary_time1 = (MyTextView) findViewById(R.id.cake_delivary_time1);
        cake_delivary_time = (MyTextView) findViewById(R.id.cake_delivary_time);
        delivery_place1 = (MyTextView) findViewById(R.id.delivery_place1);
        delivery_place = (MyTextView) findViewById(R.id.delivery_place);
        txtRemark1 = (MyTextView) findViewById(R.id.txtRemark1);
        txtRemark = (MyTextView) findViewById(R.id.txtRemark);


        // Must run after every findViewById above, since it dereferences each view; a view missing
        // from the layout would throw NullPointerException here.
        setTypeFace();
        // Without a network the message goes to CommonFunctions.t, no request is made and the
        // views keep their layout defaults.
        if (CommonFunctions.isNetworkAvailable(AdminCakeOrderHistoryDetail.this)) {
            Order_history_details();
        } else {
            CommonFunctions.t(getString(R.string.internet_connection), AdminCakeOrderHistoryDetail.this);
        }
        fab = (FloatingActionButton) findViewById(R.id.fabEvents);
        // Hidden as soon as it is found; the share handler below runs only if the button is later
        // made visible.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random rnd = new Random();
                // nextInt can be negative, giving names like "screenshot-1208433621.png"; a
                // repeated number would overwrite the earlier file of that name.
                String filename = "screenshot" + rnd.nextInt() + ".png";

                // Capture covers the full scroll content, not just the visible part, and is
                // written to disk before the share intent is built.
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
     * Captures the window's root view at its current size, so only what is on screen, unlike
     * getBitmapByView which covers the whole scroll content.
     */
    private Bitmap screenShot() {
        View view = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * create bitmap from scrollview
     * @return bitmap
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Summing child heights gives the full content height instead of the viewport: a 1080-wide
        // view with one 2400-pixel child yields a 1080x2400 ARGB_8888 bitmap of 4 bytes per pixel,
        // about 10.4 MB.
        int h = 0;
        Bitmap bitmap;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // A white background on each child makes otherwise transparent areas come out white in
            // the PNG; the views keep this background after the capture.
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        // If the view has not been laid out yet, the width or h is 0 and createBitmap throws
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the ScrollView renders its children into the canvas at their full height.
        scrollView.draw(canvas);
        return bitmap;
    }

    private static File saveBitmap(Bitmap bm, String fileName) {
        // Folder under the external storage root; the result of mkdirs is not checked, so a
        // failure shows up only when the stream is opened.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();

        }

        File file = new File(dir, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);

            // PNG is lossless, so the quality value 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    void setTypeFace() {
        // Both faces are loaded from assets on each call: regular for value views, semibold for
        // their partner views.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_semibold.otf");

        txtUsername.setTypeface(typeFace);
        txtUsername1.setTypeface(typeFace1);

        txtOrderID.setTypeface(typeFace);
        txtOrderID1.setTypeface(typeFace1);

        txtDate.setTypeface(typeFace);
        txtDate1.setTypeface(typeFace1);


        txtAddress1.setTypeface(typeFace1);
        txtAddress.setTypeface(typeFace);
        txtMobile.setTypeface(typeFace);

        txtMobile1.setTypeface(typeFace1);
        txtCakeName.setTypeface(typeFace);
        txtCakeName1.setTypeface(typeFace1);

        txtDOB.setTypeface(typeFace);
        txtDOB1.setTypeface(typeFace1);

        txtShape.setTypeface(typeFace);
        txtShape1.setTypeface(typeFace1);

        txtFlavour.setTypeface(typeFace);
        txtFlavour1.setTypeface(typeFace1);

        txtWeight.setTypeface(typeFace);
        txtWeight1.setTypeface(typeFace1);

        txtNameOnCake.setTypeface(typeFace);
        txtNameOnCake1.setTypeface(typeFace1);

        cake_delivary_date.setTypeface(typeFace);
        cake_delivary_date1.setTypeface(typeFace1);

        cake_delivary_time.setTypeface(typeFace);
        cake_delivary_time1.setTypeface(typeFace1);

        delivery_place.setTypeface(typeFace);
        delivery_place1.setTypeface(typeFace1);

        txtRemark.setTypeface(typeFace);
        txtRemark1.setTypeface(typeFace1);


    }


    /**
     * Sends one POST for the current order_id and fills the value views from the reply; the
     * request goes out only when ObjectUtility.isNullOrEmpty(idList) holds after the optional
     * clearing step.
     */
    private void Order_history_details() {

        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
        }

        if (ObjectUtility.isNullOrEmpty(idList)) {
            // The dialog cannot be cancelled by the user, so both the success and error listeners
            // dismiss it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "order/franchCakeorderdetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String response = result;
                            // Line breaks are stripped so a reply split over several lines still
                            // parses as one JSON object.
                            response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");

                            // An empty body shows nothing, but the dialog is still dismissed
                            // below.
                            if (!ObjectUtility.isNullOrEmpty(response)) {
                                try {

                                    JSONObject jsonObj = new JSONObject(response);

                                    // getBoolean throws JSONException if "status" is missing or
                                    // not a boolean, which the catch below handles.
                                    Boolean status = jsonObj.getBoolean("status");

                                    if (status) {

                                        JSONObject orderdetails = jsonObj.getJSONObject("data");

                                        // Every getString here throws JSONException when its key
                                        // is absent, and all reads happen before any setText, so
                                        // one missing field leaves every view unchanged.
                                        String cust_name = orderdetails.getString("cust_name");
                                        String order_id = orderdetails.getString("order_id");
                                        String cust_address = orderdetails.getString("cust_address");
                                        String cust_mobile_no = orderdetails.getString("cust_mobile_no");
                                        String dob = orderdetails.getString("dob");
                                        String photo_name1 = orderdetails.getString("photo_name");
                                        String name_oncake = orderdetails.getString("name_oncake");
                                        String flavour = orderdetails.getString("flavour");
                                        String shape = orderdetails.getString("shape");

                                        String weight = orderdetails.getString("weight");
                                        String cake_delivary = orderdetails.getString("cake_delivary_date");
                                        String cake_delivarytime = orderdetails.getString("cake_delivary_time");
                                        String deliveryplace = orderdetails.getString("delivery_place");
                                        String remark = orderdetails.getString("remark");
                                        String date_added = orderdetails.getString("date_added");


                                        txtUsername.setText(cust_name);
                                        txtOrderID.setText(order_id);
                                        txtDate.setText(date_added);
                                        txtAddress.setText(cust_address);
                                        txtMobile.setText(cust_mobile_no);
                                        // The photo_name field is what appears in the cake name
                                        // view.
                                        txtCakeName.setText(photo_name1);
                                        txtDOB.setText(dob);
                                        txtShape.setText(shape);
                                        txtFlavour.setText(flavour);
                                        txtWeight.setText(weight);
                                        txtNameOnCake.setText(name_oncake);
                                        cake_delivary_date.setText(cake_delivary);
                                        cake_delivary_time.setText(cake_delivarytime);
                                        delivery_place.setText(deliveryplace);
                                        txtRemark.setText(remark);


                                    } else {
                                        // On a false status the server's text under data.msg is
                                        // passed to CommonFunctions.t.
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        String Message = data.getString("msg");
                                        CommonFunctions.t(Message, AdminCakeOrderHistoryDetail.this);

                                    }

                                } catch (JSONException e) {
                                    // Parse errors pass the exception text to CommonFunctions.t;
                                    // loading.dismiss() below still runs because the exception is
                                    // caught.
                                    e.printStackTrace();
                                    CommonFunctions.t("Error: " + e.getMessage(), AdminCakeOrderHistoryDetail.this);
                                }

                            }
                            loading.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Dismissing the loading progress dialog
                            loading.dismiss();
                            // Showing error message if something goes wrong
                            CommonFunctions.t("Webserver is down Please try again later....", AdminCakeOrderHistoryDetail.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Creating Map String Params.
                    Map<String, String> params = new Hashtable<String, String>();

                    params.put("order_id", order_id);

                    return params;
                }
            };
            // Each attempt waits Config.TIMEOUT_MS() before Volley retries or fails.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Creating RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            // Adding the StringRequest object into requestQueue.
            requestQueue.add(stringRequest);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts a fresh AdminCakeOrderHistory and finishes this screen instead of
                // returning to whatever was below it.
                Intent intent = new Intent(this, AdminCakeOrderHistory.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does the same as Up, so the list screen is recreated instead of resumed.
        Intent intent = new Intent(this, AdminCakeOrderHistory.class);
        startActivity(intent);
        finish();
    }
}
