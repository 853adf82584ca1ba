/*
 * Shows the full details of one cake order, chosen by the "order_id" value that the list adapter
 * stores in shared preferences just before starting this screen. onCreate binds the label and
 * value views and applies fonts. If a network connection is available, it posts the id to the
 * server, and the response listener fills each value view from the returned "data" object. A
 * hidden floating button can render the scroll view's full content to a PNG in external storage
 * and offer it through a share chooser. Back and Up both start CakeOrderHistoryActivity and finish
 * this screen instead of relying on the back stack.
 */
package com.cyvetix.sainathgroup.cake_order_history;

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

public class CakeOrderHistoryDetail extends AppCompatActivity {

    String userId;
    private String order_id;
    private ProductAdapter mListAdapter;
    private List<Product> idList;
    String emptyValue2, emptyValue;
    boolean flag;
    LinearLayout layoutUpper;
    SharedPreferences sharedPreferences;
    MyTextView txtUsername,txtOrderID,txtDate,txtCakeName1,txtUsername1,txtOrderID1,txtDate1,txtDOB1,txtDOB,txtAddress,txtAddress1,txtMobile1,txtMobile,txtShape1,txtShape,
            txtFlavour1,txtFlavour,txtWeight1,txtWeight,txtNameOnCake1,txtNameOnCake,cake_delivary_date1,
            cake_delivary_date,cake_delivary_time1,cake_delivary_time,delivery_place1,delivery_place,
            txtRemark1,txtRemark,txtCakeName;
    FloatingActionButton fab;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_order_history_detail);
        emptyValue2 = "";
        emptyValue = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ab and getSupportActionBar() return the same action bar, so the repeated calls have the
        // same effect. The home-as-up arrow is what delivers android.R.id.home to
        // onOptionsItemSelected.
        final ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake Order History Detail");
        flag = true;

        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        userId = sharedPreferences.getString("userId", "");
        // Falls back to an empty string when the key was never written, and that empty id is then
        // sent to the server unchanged. A non-null value also matters because the Hashtable in
        // getParams rejects null values.
        order_id = sharedPreferences.getString("order_id", "");
        txtUsername=(MyTextView)findViewById(R.id.txtUsername);
        txtOrderID=(MyTextView)findViewById(R.id.txtOrderID);
        txtDate=(MyTextView)findViewById(R.id.txtDate);
        txtCakeName1=(MyTextView)findViewById(R.id.txtCakeName1);
        txtCakeName=(MyTextView)findViewById(R.id.txtCakeName);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        txtUsername1=(MyTextView)findViewById(R.id.txtUsername1);
        txtOrderID1=(MyTextView)findViewById(R.id.txtOrderID1);
        txtDate1=(MyTextView)findViewById(R.id.txtDate1);
        txtDOB1=(MyTextView)findViewById(R.id.txtDOB1);
        txtDOB=(MyTextView)findViewById(R.id.txtDOB);
        txtAddress=(MyTextView)findViewById(R.id.txtAddress);
        txtAddress1=(MyTextView)findViewById(R.id.txtAddress1);
        txtMobile1=(MyTextView)findViewById(R.id.txtMobile1);
        txtMobile=(MyTextView)findViewById(R.id.txtMobile);
        txtShape1=(MyTextView)findViewById(R.id.txtShape1);
        txtShape=(MyTextView)findViewById(R.id.txtShape);
        txtFlavour1=(MyTextView)findViewById(R.id.txtFlavour1);
        txtFlavour=(MyTextView)findViewById(R.id.txtFlavour);
        txtWeight1=(MyTextView)findViewById(R.id.txtWeight1);
        txtWeight=(MyTextView)findViewById(R.id.txtWeight);
        txtNameOnCake1=(MyTextView)findViewById(R.id.txtNameOnCake1);
        txtNameOnCake=(MyTextView)findViewById(R.id.txtNameOnCake);
        cake_delivary_date1=(MyTextView)findViewById(R.id.cake_delivary_date1);
        cake_delivary_date=(MyTextView)findViewById(R.id.cake_delivary_date);
        cake_delivary_time1=(MyTextView)findViewById(R.id.cake_delivary_time1);
        cake_delivary_time=(MyTextView)findViewById(R.id.cake_delivary_time);
        delivery_place1=(MyTextView)findViewById(R.id.delivery_place1);
        delivery_place=(MyTextView)findViewById(R.id.delivery_place);
        txtRemark1=(MyTextView)findViewById(R.id.txtRemark1);
        txtRemark=(MyTextView)findViewById(R.id.txtRemark);

        // This must run after every findViewById above, because setTypeFace dereferences each of
        // those views; a view id missing from the layout makes it throw.
        setTypeFace();
        // Without a connection, only a toast is shown and the value views keep their layout text.
        if (CommonFunctions.isNetworkAvailable(this)) {
            Order_history_details();
        }
        else{
            CommonFunctions.t(getString(R.string.internet_connection), this);
        }

        fab=(FloatingActionButton)findViewById(R.id.fabEvents);
        // The button is hidden, but its listener is still attached, so making it visible is enough
        // to turn on sharing.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random rnd = new Random();
                // nextInt can be negative, which gives names such as "screenshot-42.png"; the
                // random suffix keeps successive captures from reusing a name in most cases.
                final String filename = "screenshot" + rnd.nextInt() + ".png";
                final Bitmap bm = getBitmapByView(scrollView);
                File file=saveBitmap(bm,filename);
                Log.i("chase", "filepath: " + file.getAbsolutePath());

                // The image is shared as a file URI built from the saved path, with the text extra
                // as a caption, and createChooser lets the user pick the receiving app.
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

    private Bitmap screenShot() {
        // Captures only what the window currently shows, at the root view's current size, so
        // unlike getBitmapByView it leaves out content scrolled out of view.
        View view = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // The bitmap height is the sum of the children's full heights, not the scroll view's
        // visible height, so content scrolled off screen is included. For example, a single 2400px
        // child inside a 1200px-tall scroll view yields a 2400px image.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // The new bitmap starts fully transparent, so each child is given a white background
            // to make the PNG opaque; that background stays on the live views after the capture.
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        // createBitmap throws if the width or the summed height is zero, for example when the view
        // has not been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(),h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
    private static File saveBitmap(Bitmap bm, String fileName){
        // Files go to a "Screenshots" folder at the root of external storage, which is created
        // along with any missing parents on first use.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots" ;
        File dir = new File(path);
        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality argument of 90.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // A write failure is only logged and the File is returned anyway, so callers may get a
            // path to a missing or partial file.
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Label views, whose names end in 1, get the semibold face, and the matching value views get
     * the regular face; both typefaces are loaded from assets on each call.
     */
    void setTypeFace(){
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
    private List<String> productList = new ArrayList<>();
    private List<Product> leadList = new ArrayList<>();

    private void Order_history_details() {
        // leadList is a fresh empty list, so on the one call from onCreate this clearing step does
        // not run.
        if(!ObjectUtility.isNullOrEmpty(leadList)){
            leadList.clear();
            idList.clear();
        }

        if (ObjectUtility.isNullOrEmpty(idList)) {

            // The dialog cannot be cancelled by the user, so every path through both listeners
            // must reach dismiss or the screen stays blocked.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "order/franchCakeorderdetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String response = result;
                            // Strips CR and LF line breaks, including a CRLF padded by single
                            // spaces, from the whole body before it is checked for emptiness and
                            // parsed.
                            response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                            // If the body is empty after stripping, parsing is skipped and no
                            // toast is shown; only the dialog is dismissed.
                            if (!ObjectUtility.isNullOrEmpty(response)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // getBoolean throws JSONException if "status" is absent or not
                                    // boolean-like, which lands in the catch below and is shown as
                                    // a toast.
                                    Boolean status = jsonObj.getBoolean("status");
                                     if (status) {
                                        // Each getString below throws JSONException when its key
                                        // is missing. Because all reads come before any setText,
                                        // one absent field leaves every view unchanged.
                                        JSONObject orderdetails = jsonObj.getJSONObject("data");
                                         String cust_name = orderdetails.getString("cust_name");
                                         String order_id=orderdetails.getString("order_id");
                                         String cust_address = orderdetails.getString("cust_address");
                                         String cust_mobile_no=orderdetails.getString("cust_mobile_no");
                                         String dob = orderdetails.getString("dob");
                                         String photo_name1=orderdetails.getString("photo_name");
                                         String name_oncake = orderdetails.getString("name_oncake");
                                         String flavour = orderdetails.getString("flavour");
                                         String shape=orderdetails.getString("shape");
                                         String weight = orderdetails.getString("weight");
                                         String cake_delivary = orderdetails.getString("cake_delivary_date");
                                         String cake_delivarytime=orderdetails.getString("cake_delivary_time");
                                         String deliveryplace = orderdetails.getString("delivery_place");
                                         String remark = orderdetails.getString("remark");
                                         String date_added=orderdetails.getString("date_added");
                                         txtUsername.setText(cust_name);
                                         txtOrderID.setText(order_id);
                                         txtDate.setText(date_added);
                                         txtAddress.setText(cust_address);
                                         txtMobile.setText(cust_mobile_no);
                                         // The cake name row shows the server's photo_name field.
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
                                    }
                                    else{
                                        // When the status is false, the message comes from
                                        // data.msg and is shown as a toast; if it is missing, the
                                        // catch shows the JSON error instead.
                                        JSONObject data = jsonObj.getJSONObject("data");
                                        String Message = data.getString("msg");
                                        CommonFunctions.t(Message, CakeOrderHistoryDetail.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommonFunctions.t("Error: " + e.getMessage(), CakeOrderHistoryDetail.this);
                                }
                            }
                            // Dismissal sits after the try/catch, so it runs for success, a false
                            // status, JSON errors and an empty body alike.
                            loading.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failures and error responses arrive here, including a
                            // timeout once the retry policy's attempts are used up.
                            loading.dismiss();

                            CommonFunctions.t("Webserver is down Please try again later....", CakeOrderHistoryDetail.this);
                        }
                    })

            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these as form-encoded POST body parameters; only the order id
                    // is sent.
                    Map<String, String> params = new Hashtable<>();
                    params.put("order_id", order_id);

                    return params;
                }

            };

            // The timeout is Config.TIMEOUT_MS(), so a stalled request keeps the
            // non-cancelable loading dialog open that long before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new request queue is created for this call and the request runs asynchronously;
            // Volley delivers both listeners on the main thread, so they can update views
            // directly.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up starts the list screen explicitly and finishes this one, since the list may
                // not be on the back stack after the adapter finished its host on a tap.
                startActivity(new Intent(this, CakeOrderHistoryActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back does the same as Up instead of just finishing, so the user lands on a newly started
        // list screen.
        startActivity(new Intent(this, CakeOrderHistoryActivity.class));
        finish();
    }
}
