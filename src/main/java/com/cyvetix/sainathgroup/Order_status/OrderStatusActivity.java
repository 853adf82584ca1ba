/*
 * Order summary screen opened after checkout. onCreate reads the user's role and ids from
 * preferences, shows the cart total and the cart lines from the local database, serializes the
 * cart to JSON and, on first creation only, posts it to an endpoint chosen by role. A successful
 * reply puts the returned order id on screen and opens a dialog whose Send button clears the local
 * cart and returns to the category screen. Every field that getParams reads must be set in
 * onCreate before sendOrderProducts runs, because the request reads them when it is sent. Back,
 * the up arrow and the order-history button all leave by finishing this activity.
 */
package com.cyvetix.sainathgroup.Order_status;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;
import com.cyvetix.sainathgroup.order_history.OrderHistory;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;

public class OrderStatusActivity extends AppCompatActivity {

    private List<ProductCartPOJO> productList;
    private OrderDetailAdapter mListAdapter;
    Button btnGoToOrder;
    TextView txtOrderNo,txtOrderDate,txtOrderPrice,txtTransId;
    String transaction_id,orderNumber,orderDate,orderStatus;

    String prefStringFullName,prefStringMobile,prefStringAddress,prefStringState,prefStringCity;
    String  prefStringPrice,prefStringOrderEmail,prefStringCount,prefpaymentType,prefStringZipcode;
    String userId,productListJson,qtyList,idList;
    Double total;

    RecyclerView recyclerView;


    private String user_role,url,user_id,retailerId,warehouseId,totalamount,comp_id;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_orders_detail);
        showToolbar();

        txtOrderNo=(TextView)findViewById(R.id.txtOrderNo);
        txtOrderDate=(TextView)findViewById(R.id.txtOrderDate);
        txtOrderPrice=(TextView)findViewById(R.id.txtOrderPrice);
        txtTransId = (TextView)findViewById(R.id.txtTransId);
        btnGoToOrder = (Button)findViewById(R.id.btnGoToOrder);
        recyclerView  = (RecyclerView)findViewById(R.id.recycler_view);

        // Every preference is read with "" as its default, so a missing value is an empty string,
        // never null. An empty user_role matches none of the role checks below.
        preferences = PrefrenceHelper.getSchoolyPreferences(this);

        user_role = preferences.getString("user_role","");
        user_id = preferences.getString("userId","");
        retailerId = preferences.getString("retailer_id","");
        warehouseId = preferences.getString("warehouseId","");
        comp_id= preferences.getString("comp_id","");

        // Worked example: a cart total of 1500.0 becomes "1500.00". The same string is posted as
        // orderamount for the sale role, so the amount shown and the amount sent match.
        total = DatabaseOperations.getFinalPrice(this);
        totalamount=String.format("%.2f", total);
        txtOrderPrice.setText("Total Amount : "+"\u20B9 "+totalamount);

        // A grid with one column in vertical orientation lays the cart out as a plain
        // single-column list.
        GridLayoutManager gridLayoutManagerVertical = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManagerVertical);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The cart is read once here. The list does not refresh if the database changes while this
        // screen is open.
        List<ProductCartPOJO> productCartPOJOs = DatabaseOperations.getProductsFromCart(this);

        mListAdapter = new OrderDetailAdapter(OrderStatusActivity.this, productCartPOJOs);
        recyclerView.setAdapter(mListAdapter);

        // userId and user_id are read from the same key. userId is the one that getParams sends.
        userId=preferences.getString("userId","");

        Log.d("mytag",""+productListJson);
        Log.d("mytag",""+productCartPOJOs);

        // The cart is serialized here, before sendOrderProducts runs, because getParams reads
        // productListJson when the request is sent. A null value there would throw in the
        // Hashtable.
        productListJson = new Gson().toJson(productCartPOJOs);

        // The order is posted as soon as this screen opens, not again when it is recreated (a
        // rotation), where the order number shown stays. When offline, only a message is shown
        // and nothing is sent.
        txtOrderNo.setFreezesText(true);
        if(savedInstanceState != null){
            // recreated (a rotation): the order went out when the screen first opened
        }
        else if(CommonFunctions.isNetworkAvailable(this)){

            sendOrderProducts(txtOrderNo);
        }
        else {

            CommonFunctions.t(getString(R.string.internet_connection), OrderStatusActivity.this);
        }

        btnGoToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing after starting OrderHistory removes this screen from the back stack,
                // so Back from the history screen does not come back here.
                Intent intent=new Intent(OrderStatusActivity.this, OrderHistory.class);
                startActivity(intent);
                finish();
            }
        });
    }




    /**
     * Chooses the relative endpoint from user_role, shows a blocking progress dialog, and posts
     * the cart. The reply either fills textView and opens the success dialog, or shows the
     * server's message. The role checks are separate ifs, but the role strings differ, so at most
     * one of them sets url.
     */
    private void sendOrderProducts(final TextView textView) {
        // endpoint depends on the logged-in user's role
        if(user_role.equalsIgnoreCase("sale")){
            url="order/addorder";
        }
        if(user_role.equalsIgnoreCase("dist")){
            url="order/addorderbydist";
        }
        if(user_role.equalsIgnoreCase("franch")){
            url="order/addorderbyfranch";
        }
        // The last two arguments make the dialog determinate and not cancelable. The user cannot
        // dismiss it; only the response or error listener does.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        // The full address is the server base from Config followed by the role path, for example
        // base + "order/addorderbydist".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Carriage returns and line feeds are stripped before parsing, so a body such as
                // "{...}\r\n" reaches JSONObject as "{...}".
                String result = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                // An empty body after stripping produces no message at all; the progress dialog
                // has already been dismissed.
                if(!ObjectUtility.isNullOrEmpty(result)){

                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // The expected reply is {"status":true,"data":{"order_id":...}} on
                        // success, or {"status":false,"data":{"msg":...}} on failure.
                        Boolean status = jsonObj.getBoolean("status");
                        if (status) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            final String order_id = data.getString("order_id");
                            textView.setText("Your Order Number is :"+order_id);
                            // The success dialog is only opened when status is true, so the cart
                            // is only cleared after the server returns an order id.
                            Order_placed_dialog(order_id);
                        }
                        else{
                            JSONObject data = jsonObj.getJSONObject("data");
                            String Message = data.getString("msg");

                            CommonFunctions.t(Message, OrderStatusActivity.this);

                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing status, data, order_id or msg key ends up
                        // here, and the exception text is shown to the user.
                        e.printStackTrace();
                        CommonFunctions.t("Error: " + e.getMessage() , OrderStatusActivity.this);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures, for HTTP error statuses, and for a
                // timeout after the one retry.
                CommonFunctions.t("Webserver is down please try later..",OrderStatusActivity.this);
                loading.dismiss();
                return;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A Hashtable rejects null keys and values. Each value here comes from preferences
                // defaulting to "" or from fields set in onCreate.
                Map<String, String> params = new Hashtable<String, String>();

                // The sale role sends the retailer, its own code as slcode, the company and the
                // formatted amount. The dist and franch roles send only the product list and their
                // own id under a role-specific key.
                if (user_role.equalsIgnoreCase("sale")) {

                    params.put("product_list", productListJson);
                    params.put("retailer_id",retailerId);
                    params.put("slcode",userId);
                    params.put("comp_id",comp_id);
                    params.put("orderamount",totalamount);

                }
                if (user_role.equalsIgnoreCase("dist")) {


                    params.put("product_list", productListJson);
                    params.put("dist_id",userId);


                }
                if (user_role.equalsIgnoreCase("franch")) {


                    params.put("product_list", productListJson);
                    params.put("franch_id",userId);


                }




                return params;
            }

        };

        // The timeout is Config.TIMEOUT_MS(), with one retry and a backoff multiplier
        // of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Builds the order-placed dialog from order_placed_layout and shows the order id in it. Send
     * leaves for the category screen and clears the local cart table. Close only dismisses the
     * dialog, so the cart rows stay in the database and the user stays on this screen.
     */
    void Order_placed_dialog(String orderid) {
        final Dialog openDialog1 = new Dialog(this, R.style.free_floating_dialog);
        openDialog1.setContentView(R.layout.order_placed_layout);
        // createFromAsset throws a RuntimeException if the font file is not in the app's assets.
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/myriadpro_regular.otf");
        TextView txtName1 = (TextView) openDialog1.findViewById(R.id.txtName1);
        TextView txt2 = (TextView) openDialog1.findViewById(R.id.txt2);
        TextView txtOrderId = (TextView) openDialog1.findViewById(R.id.txtOrderId);
        Button dialogImage = (Button) openDialog1.findViewById(R.id.imgClose1);
        Button btnSend=(Button) openDialog1.findViewById(R.id.btnSend);
        txtOrderId.setText("Your Order Number is :"+orderid);
        txtName1.setTypeface(typeFace);
        txt2.setTypeface(typeFace);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStatusActivity.this,CategoryMainActivity.class);
                startActivity(intent);
                finish();
                openDialog1.dismiss();
                // The cart table is only emptied here. Leaving through Back, the up arrow or the
                // order-history button keeps the cart rows.
                DatabaseOperations.DeleteTable(getApplicationContext());
            }
        });
        dialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog1.dismiss();
            }
        });

        // hide the dialog title divider if the platform draws one
        int divierId = openDialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = openDialog1.findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        openDialog1.show();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow behaves like Back: it opens the category screen and finishes this one,
            // so the summary cannot be reached again by going back.
            case android.R.id.home:
                Intent intent=new Intent(OrderStatusActivity.this,CategoryMainActivity.class);
                startActivity(intent);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            // getSupportActionBar is not null here because the toolbar was just installed as the
            // action bar. The title is set only when the layout contains a toolbar.
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Order Summary");
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the checkout screen. It opens the category screen and removes
        // this summary from the stack.
        Intent intent=new Intent(OrderStatusActivity.this,CategoryMainActivity.class);
        startActivity(intent);
        finish();

    }


}
