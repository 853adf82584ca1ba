/*
 * Builds an order screen: it loads retailers and the product catalogue from the server, lets the
 * user pick them in auto-complete fields, and stores each chosen product line in a local cart
 * database. onCreate reads the role and location from shared preferences and starts the loading.
 * For the sale role, the retailer response chains into the product request; dist and franch load
 * products only. A product click sets the shared index, base rate, product id and unit, and the
 * spinner listener rescales the rate for grams and millilitres. The Add button validates by role
 * in onSubmitHandle, then AddToCart computes the total and writes the line; checkout opens only
 * once the cart has rows.
 */
package com.cyvetix.sainathgroup.order;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.NamesAdapter;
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
import util.Validations;

public class OrderActivity extends AppCompatActivity {
    /**
     * Read in onCreate for the role, names and city, and written when a retailer suggestion is
     * clicked.
     */
    SharedPreferences sharedPreferences;

    ProgressDialog loading;

    /**
     * Index into product, productIds and the product lists; it stays -1 until a product suggestion
     * is clicked.
     */
    int pos = -1;
    /**
     * Index into retailList and retailerIds for the clicked retailer; it stays -1 until a retailer
     * suggestion is clicked.
     */
    int pos1 = -1;
    Spinner spinnerUnit;

    /**
     * The order of these names fixes the spinner positions and therefore unitId, which is the
     * position plus one.
     */
    ArrayList<String> unitNames;
    ArrayAdapter<String> adapter;
    /**
     * Set both by the spinner listener and by a product click. AddToCart reads it to choose how
     * the total is computed.
     */
    String selectedUnit;

    AutoCompleteTextView txtRetailer, txtProduct;
    EditText txtRate, txtQuantity;
    private Object components;
    TextInputLayout txtLayoutName, txtLayoutProduct, txtLayoutRate, txtLayoutQuantity;
    private boolean flag;
    TextView txtCartCounter;

    private String cust_id;
    private String dist_id;
    /**
     * Filled in step with retailerId, so a display string and its retailer id share the same
     * index.
     */
    private List<String> retailerList = new ArrayList<String>();
    private List<String> productList = new ArrayList<String>();
    private List<String> productList1 = new ArrayList<String>();
    private List<String> unitList = new ArrayList<String>();
    private List<String> priceList = new ArrayList<String>();
    /**
     * Used in place of priceList when the city preference citylog is Nashik, compared ignoring
     * case.
     */
    private List<String> priceListNashik = new ArrayList<String>();
    /**
     * Kept parallel with productList, unitList, priceList and priceListNashik: index i in each
     * describes the same product from one response.
     */
    private List<String> productId = new ArrayList<String>();
    private List<String> retailerId = new ArrayList<String>();
    long countProductInCart;
    String stringCountProductInCart;
    /**
     * rate1 is the list price of the last product clicked, as text. The spinner listener and
     * AddToCart treat it as the base per-kg or per-litre rate.
     */
    String retailer, product1, rate, rate1, quantity;

    /**
     * The cart key used by AddToCart. It holds the id of the last product clicked in the
     * suggestions, not one derived from the typed text.
     */
    String productId1;

    String total_price, id, pname, prod_hindi, prod_marathi;
    /**
     * distID is posted to the retailer endpoint. cityname, areaname and distname build the
     * sale-role title.
     */
    String distID, distname, areaname, cityname, citylog;
    Double Total;

    String unit;
    private int unitId;
    Button btnAddProduct, btnAdd, btnPlaceOrder, btnAddCustomer;
    RelativeLayout fabShopping;

    String user_role, c_name;
    /**
     * Array copies of the lists, rebuilt after each response; the click listeners search
     * retailList and product by display text.
     */
    String[] retailList, product, retailerIds, productIds, product5;
    TextView total;
    String shortAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The dialog cannot be cancelled by the user. The network callbacks dismiss it, or the
        // role check below when no request goes out.
        loading = ProgressDialog.show(OrderActivity.this, "Loading...", "Please wait...", false, false);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(OrderActivity.this);
        distID = sharedPreferences.getString("distID", "");
        distname = sharedPreferences.getString("distname", "");
        areaname = sharedPreferences.getString("areaname", "");
        cityname = sharedPreferences.getString("cityname", "");
        citylog = sharedPreferences.getString("citylog", "");
        // dist_id takes the userId preference, while the retailer request posts distID instead.
        dist_id = sharedPreferences.getString("userId", "");
        c_name = sharedPreferences.getString("customer_name", "");
        user_role = sharedPreferences.getString("user_role", "");
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Title example for the sale role: cityname "CityA", areaname "AreaB" and distname "D1"
        // give "CityA-AreaB-(D1)".
        if (user_role.equalsIgnoreCase("sale")) {
            ab.setTitle(cityname + "-" + areaname + "-(" + distname + ")");
        } else {
            ab.setTitle("Order");
        }


        txtRetailer = (AutoCompleteTextView) findViewById(R.id.txtRetailer);
        txtProduct = (AutoCompleteTextView) findViewById(R.id.txtProduct);
        txtRate = (EditText) findViewById(R.id.txtRate);
        txtQuantity = (EditText) findViewById(R.id.txtQuantity);
        txtCartCounter = (TextView) findViewById(R.id.txtCartCounter);
        fabShopping = (RelativeLayout) findViewById(R.id.fabShopping);
        spinnerUnit = (Spinner) findViewById(R.id.spinnerExpYear);

        // Spinner positions are Kg 0, Gm 1, Ltrs. 2, MilliLtr 3 and Nos. 4. getIndexByname matches
        // the server's unit text exactly against these strings.
        unitNames = new ArrayList<String>();
        unitNames.add("Kg");//0
        unitNames.add("Gm");//1
        unitNames.add("Ltrs.");//2
        unitNames.add("MilliLtr");//3
        unitNames.add("Nos.");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(adapter);
        // sale loads retailers first and then products. dist and franch hide the retailer field
        // and load products directly. Other roles, and no network, dismiss the dialog here because
        // no request will do it.
        if (CommonFunctions.isNetworkAvailable(OrderActivity.this)) {
            if (user_role.equalsIgnoreCase("sale")) {
                getRetailerList();
            } else if (user_role.equalsIgnoreCase("dist")) {
                txtRetailer.setVisibility(View.GONE);
                getProductList();
            } else if (user_role.equalsIgnoreCase("franch")) {
                txtRetailer.setVisibility(View.GONE);
                getProductList();
            } else {
                loading.dismiss();
            }
        } else {
            loading.dismiss();
            CommonFunctions.t(getString(R.string.internet_connection), OrderActivity.this);
        }

        // When a retailer suggestion is picked, its index is found and the retailer's id and
        // display name are saved to preferences.
        txtRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {

                String selection = (String) parent.getItemAtPosition(position);

                // The selection is the combined "shop name + address prefix" string built in
                // getRetailerList, so it is compared with retailList and not with bare shop names.
                for (int i = 0; i < retailList.length; i++) {
                    if (retailList[i].equals(selection)) {
                        pos1 = i;
                        break;
                    }
                }
                // commit writes synchronously, so both values are stored before the handler
                // returns.
                sharedPreferences.edit().putString("retailer_id", retailerIds[pos1]).commit();
                sharedPreferences.edit().putString("retailer_name", retailList[pos1]).commit();
            }


        });
        // When a product suggestion is picked, this fills the rate, records the product id and
        // selects the product's unit in the spinner.
        txtProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {

                String selection = (String) parent.getItemAtPosition(position);

                // The first exact match wins, so two products with the same display name both
                // resolve to the earlier index.
                for (int i = 0; i < product.length; i++) {
                    if (product[i].equals(selection)) {
                        pos = i;
                        break;
                    }

                }


                // Only the city name chooses the price list. For example, citylog "nashik" reads
                // priceListNashik at pos, and any other city reads priceList.
                if (citylog.equalsIgnoreCase("Nashik")) {
                    rate1 = priceListNashik.get(pos);
                } else {
                    rate1 = priceList.get(pos);
                }
                txtRate.setText(rate1);
                // pos indexes every product list, which is only correct while all of them were
                // filled by the same loop in getProductList.
                productId1 = productIds[pos];
                unit = unitList.get(pos);

                // Example: unit "Ltrs." gives index 2, so spinner position 2 and unitId 3. Unit
                // text not found among unitNames falls back to index 0, which is Kg.
                int unitIndex = getIndexByname(unit, unitNames);
                spinnerUnit.setSelection(unitIndex);
                selectedUnit = unitNames.get(unitIndex);
                // unitId is the one-based position in unitNames: Kg=1, Gm=2, Ltrs.=3,
                // MilliLtr=4, Nos.=5.
                unitId = unitIndex + 1;
            }
        });

        total = (TextView) findViewById(R.id.total);


        txtLayoutName = (TextInputLayout) findViewById(R.id.txtLayoutName);
        txtLayoutProduct = (TextInputLayout) findViewById(R.id.txtLayoutProduct);
        txtLayoutRate = (TextInputLayout) findViewById(R.id.txtLayoutRate);
        txtLayoutQuantity = (TextInputLayout) findViewById(R.id.txtLayoutQuantity);

        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAddProduct = (Button) findViewById(R.id.btnAddProduct);

        // The counter is read from the local cart database, so it shows items left from earlier
        // visits to this screen.
        countProductInCart = DatabaseOperations.getProductCount(OrderActivity.this);
        stringCountProductInCart = String.valueOf(countProductInCart);
        if (!ObjectUtility.isNullOrEmpty(stringCountProductInCart)) {
            txtCartCounter.setText(stringCountProductInCart);
        } else {
            txtCartCounter.setText("00");
        }

        // Add runs validation first; only a passing form reaches AddToCart.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSubmitHandle();
            }
        });


        // Checkout opens only when the cart database has rows; this screen then finishes, so back
        // navigation from checkout does not return to it.
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean flag = DatabaseOperations.isDataPresent(OrderActivity.this);
                if (flag) {
                    Intent intent = new Intent(OrderActivity.this, ProductCheckoutActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t("Your Cart is Empty...!!!!!", OrderActivity.this);
                }
            }
        });


        // Same behaviour as the place-order button, for the cart icon.
        fabShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean flag = DatabaseOperations.isDataPresent(OrderActivity.this);
                if (flag) {
                    Intent intent = new Intent(OrderActivity.this, ProductCheckoutActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t("Your Cart is Empty...!!!!!", OrderActivity.this);
                }
            }
        });


        // Each unit change recomputes the shown rate from rate1 and the quantity typed so far;
        // nothing happens while rate1 is empty, meaning no product has been picked yet.
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedUnit = unitNames.get(position);
                // Quantity is read at the moment the unit changes, so typing a quantity later does
                // not recompute the rate here.
                String Quantity = txtQuantity.getText().toString();
                unitId = position + 1;
                // For Kg the field shows rate1 again. Example: rate1 "40" with a quantity shows
                // "40", and with an empty quantity shows "40.0", because that branch formats the
                // parsed Double.
                if (selectedUnit.equalsIgnoreCase("kg")) {
                    if (!ObjectUtility.isNullOrEmpty(rate1)) {
                        Double rate2 = Double.valueOf(rate1);

                        if (!ObjectUtility.isNullOrEmpty(Quantity)) {
                            txtRate.setText(String.valueOf(rate1));
                        } else {
                            txtRate.setText(String.valueOf(rate2));
                        }
                    }
                }
                // gram and millilitre rates are derived from the per-kg / per-litre price
                if (selectedUnit.equalsIgnoreCase("gm") && !ObjectUtility.isNullOrEmpty(rate1)) {
                    Double rate2 = Double.valueOf(rate1);
                    if (!ObjectUtility.isNullOrEmpty(Quantity)) {
                        // parseInt accepts whole numbers only; a quantity such as "1.5" makes it
                        // throw NumberFormatException.
                        int Qty = Integer.parseInt(Quantity);
                        // Example: rate1 "200" per kg and quantity 250 give 200 / 1000 = 0.2, then
                        // 0.2 × 250 = 50.0, which replaces the rate text.
                        Double onegm = rate2 / 1000;
                        Double finalvalue = onegm * Qty;
                        txtRate.setText(String.valueOf(finalvalue));
                    } else {
                        Toast.makeText(OrderActivity.this, "Please Enter Quantity...!! ", Toast.LENGTH_SHORT).show();
                    }
                }
                // Litres behave like Kg: the field is reset to the product's list rate.
                if (selectedUnit.equalsIgnoreCase("Ltrs.")) {
                    if (!ObjectUtility.isNullOrEmpty(rate1)) {
                        Double rate2 = Double.valueOf(rate1);

                        if (!ObjectUtility.isNullOrEmpty(Quantity)) {
                            txtRate.setText(String.valueOf(rate1));
                        } else {
                            txtRate.setText(String.valueOf(rate2));
                        }
                    }
                }
                // Millilitres follow the gram rule. Example: 120 per litre with quantity 500 gives
                // 0.12 × 500 = 60.0.
                if (selectedUnit.equalsIgnoreCase("MilliLtr") && !ObjectUtility.isNullOrEmpty(rate1)) {
                    Double rate2 = Double.valueOf(rate1);
                    if (!ObjectUtility.isNullOrEmpty(Quantity)) {
                        int Qty = Integer.parseInt(Quantity);
                        Double onegm = rate2 / 1000;
                        Double finalvalue = onegm * Qty;
                        txtRate.setText(String.valueOf(finalvalue));
                    } else {
                        Toast.makeText(OrderActivity.this, "Please Enter Quantity...!! ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        inIt();
    }

    /**
     * Posts dist_id and fills the retailer lists and the auto-complete. Each attempt waits up to
     * Config.TIMEOUT_MS() before Volley retries, and each call creates its own request
     * queue.
     */
    private void getRetailerList() {

        // On success this fills the retailer lists and the auto-complete, then starts the product
        // request. On a Volley error it only shows a toast and closes the dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "retailer/retailers",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // Line breaks and the text "[] " are removed from the body before parsing.
                        // If nothing remains, no retailer adapter is set, no product request
                        // starts and the dialog is not dismissed here.
                        String response = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |\\[] ", "");

                        if (!ObjectUtility.isNullOrEmpty(response)) {
                            JSONObject jsonObj;

                            try {
                                jsonObj = new JSONObject(response);
                                String status = jsonObj.getString("status");
                                // status is read as text, so any value containing "true" counts as
                                // success.
                                if (status.contains("true")) {
                                    // Getting JSON Array node
                                    JSONArray retailers = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < retailers.length(); i++) {
                                        JSONObject c = retailers.getJSONObject(i);
                                        String name = c.getString("shop_name");
                                        String retailer_id = c.getString("retailer_id");
                                        String address = c.getString("address");
                                        // Example: address "12 Main Road, Near Bus Stand" is cut
                                        // to its first 19 characters, "12 Main Road, Near ", and
                                        // shop "Shop A" is listed as "Shop A 12 Main Road, Near ".
                                        if (address.length() >= 19) {
                                            shortAddress = address.substring(0, 19);
                                        } else {
                                            shortAddress = address;
                                        }
                                        // Each name and its id are appended together, which keeps
                                        // the two lists aligned.
                                        retailerList.add(name + " " + shortAddress);
                                        retailerId.add(retailer_id);
                                    }
                                } else {
                                    Toast.makeText(OrderActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loading.dismiss();
                            }

                            // This runs after the try block even when status was false or parsing
                            // failed, so the arrays hold whatever was collected before that point.
                            retailList = new String[retailerList.size()];
                            for (int c = 0; c < retailerList.size(); c++) {

                                retailList[c] = String.valueOf(retailerList.get(c));
                            }

                            retailerIds = new String[retailerId.size()];
                            for (int d = 0; d < retailerId.size(); d++) {

                                retailerIds[d] = String.valueOf(retailerId.get(d));
                            }

                            // A separate adapter from the spinner's field adapter, built over the
                            // retailer display strings.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderActivity.this, android.R.layout.simple_list_item_1, retailList);
                            txtRetailer.setAdapter(adapter);
                            // The product request starts only after retailers arrive, so for the
                            // sale role the dialog stays up until products have loaded or one of
                            // the requests fails.
                            getProductList();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or server failure ends the chain here, and no product request
                        // is made.
                        Toast.makeText(OrderActivity.this, "Web Server is down please try again later", Toast.LENGTH_LONG).show();
                        loading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so every value put here must be
                // non-null.
                Map<String, String> params = new Hashtable<String, String>();
                //Adding parameters to request
                params.put("dist_id", distID);

                //returning parameter
                return params;
            }
        };
        //Adding the string request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.TIMEOUT_MS(),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new Volley queue with its own worker threads, rather than sharing one
        // queue.
        RequestQueue requestQueue = Volley.newRequestQueue(OrderActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts to products/allproducts with no parameters and fills the five parallel product lists,
     * the product and productIds arrays, and the product auto-complete. This is the last step of
     * onCreate's load chain, and its success path is the one that dismisses the dialog.
     */
    private void getProductList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "products/allproducts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // Uses the same cleanup as the retailer response: line breaks and "[] "
                        // are removed, and an empty result leaves the dialog showing with no
                        // adapter set.
                        String response = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |\\[] ", "");

                        if (!ObjectUtility.isNullOrEmpty(response)) {
                            JSONObject jsonObj;

                            try {
                                jsonObj = new JSONObject(response);
                                // Unlike the retailer response, status here must be a JSON boolean
                                // or the text "true" or "false"; any other value throws
                                // JSONException and is caught below.
                                Boolean status = jsonObj.getBoolean("status");
                                if (status) {
                                    // Getting JSON Array node
                                    JSONArray products = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < products.length(); i++) {
                                        JSONObject c = products.getJSONObject(i);
                                        pname = c.getString("p_name");
                                        prod_marathi = c.getString("prod_marathi");

                                        // The Marathi name is appended after a slash unless it is
                                        // empty or the text "null". For example, "Rice" with
                                        // "Tandul" becomes "Rice/Tandul", and "Rice" with a JSON
                                        // null stays "Rice".
                                        if (!ObjectUtility.isNullOrEmpty(prod_marathi) && !prod_marathi.equalsIgnoreCase("null")) {

                                            pname = pname + "/" + prod_marathi;
                                        }

                                        String p_id = c.getString("p_id");
                                        String unit = c.getString("unit");
                                        String p_price = c.getString("p_price");
                                        String price_nashik = c.getString("price_nashik");

                                        // All five lists grow by one entry for each product, which
                                        // keeps pos valid across them.
                                        productList.add(pname);
                                        productId.add(p_id);
                                        unitList.add(unit);
                                        priceList.add(p_price);
                                        priceListNashik.add(price_nashik);
                                    }
                                } else {
                                    Toast.makeText(OrderActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loading.dismiss();
                            }

                            // Like the retailer arrays, these are built even after a failed status
                            // or parse, from whatever entries were added.
                            product = new String[productList.size()];
                            for (int c = 0; c < productList.size(); c++) {

                                product[c] = String.valueOf(productList.get(c));
                            } // geeting productIds from all roducts

                            productIds = new String[productId.size()];
                            for (int d = 0; d < productId.size(); d++) {

                                productIds[d] = String.valueOf(productId.get(d));

                            }

                            // namesList is the same list object as productList, not a copy.
                            List<String> namesList = productList;

                            NamesAdapter namesAdapter = new NamesAdapter(OrderActivity.this, R.layout.autocomplete_item, R.id.lbl_name, namesList);
                            txtProduct.setAdapter(namesAdapter);

                            // The dialog is dismissed here on success; the failure paths above
                            // have already dismissed it.
                            loading.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(OrderActivity.this, "Web Server is down please try again later", Toast.LENGTH_LONG).show();
                        loading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server receives an empty form, so the catalogue does not depend on the user
                // or the city.
                Map<String, String> params = new Hashtable<String, String>();
                //returning parameter
                return params;
            }
        };
        //Adding the string request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.TIMEOUT_MS(),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is built per call, as in getRetailerList.
        RequestQueue requestQueue = Volley.newRequestQueue(OrderActivity.this);
        requestQueue.add(stringRequest);


    }

    //validating form
    public void onSubmitHandle() {
        // Reset on each submit; any empty required field sets it false.
        flag = true;

        //getting values of all the fields

        String Retailer = txtRetailer.getText().toString();
        String Product = txtProduct.getText().toString();
        String Rate = txtRate.getText().toString();
        String Quantity = txtQuantity.getText().toString();
        // The sale role requires retailer, product, rate and quantity.
        if (user_role.equalsIgnoreCase("sale")) {


            // Every empty field shows its error, but focus goes only to the first empty one in
            // form order. For example, with the retailer filled and both product and rate empty,
            // product gets focus.
            if (Retailer.length() == 0) {
                txtLayoutName.setError("Name is required...");
                txtLayoutName.setFocusableInTouchMode(true);
                txtRetailer.requestFocus();
                flag = false;
            }
            if (Product.length() == 0) {
                txtLayoutProduct.setError("Product is required...");
                txtLayoutProduct.setFocusableInTouchMode(true);
                flag = false;
                if (Retailer.length() != 0) {
                    txtProduct.requestFocus();
                }
            }
            if (Rate.length() == 0) {
                txtLayoutRate.setError("Rate is required...");
                txtLayoutRate.setFocusableInTouchMode(true);
                flag = false;
                if (Retailer.length() != 0 && Product.length() != 0) {
                    txtRate.requestFocus();
                }
            }
            if (Quantity.length() == 0) {
                txtLayoutQuantity.setError("Quantity is required...");
                txtLayoutQuantity.setFocusableInTouchMode(true);
                flag = false;
                if (Retailer.length() != 0 && Product.length() != 0 && Rate.length() != 0) {
                    txtQuantity.requestFocus();
                }
            }
        }

        // dist and franch skip the hidden retailer field and check only product, rate and
        // quantity.
        if (user_role.equalsIgnoreCase("dist") || user_role.equalsIgnoreCase("franch")) {
            if (Product.length() == 0) {
                txtLayoutProduct.setError("Product is required...");
                txtLayoutProduct.setFocusableInTouchMode(true);
                txtProduct.requestFocus();
                flag = false;
            }
            if (Rate.length() == 0) {
                txtLayoutRate.setError("Rate is required...");
                txtLayoutRate.setFocusableInTouchMode(true);
                flag = false;
                if (Product.length() != 0) {
                    txtRate.requestFocus();
                }
            }
            if (Quantity.length() == 0) {
                txtLayoutQuantity.setError("Quantity is required...");
                txtLayoutQuantity.setFocusableInTouchMode(true);
                flag = false;
                if (Product.length() != 0 && Rate.length() != 0) {
                    txtQuantity.requestFocus();
                }
            }
        }
        // Roles other than sale, dist and franch run no field checks, so flag stays true and they
        // go straight to AddToCart.
        if (flag) {

            // AddToCart runs only when a network connection is reported; otherwise only a toast
            // shows.
            if (CommonFunctions.isNetworkAvailable(OrderActivity.this)) {
                AddToCart();
            } else {
                CommonFunctions.t(getString(R.string.internet_connection), OrderActivity.this);
            }
        } else {
            CommonFunctions.t("Please fill the details...", OrderActivity.this);
        }
    }

    /**
     * Rate and quantity must parse as numbers. The total shown uses the unit chosen in the
     * spinner. The line is stored in the cart database (updated when the product is already
     * there) without tax, which these products do not carry.
     */
    public void AddToCart() {
        // The field values are copied into members before parsing, so they still hold the last
        // added line after the form is cleared below.
        retailer = txtRetailer.getText().toString();
        product1 = txtProduct.getText().toString();
        rate = txtRate.getText().toString();
        quantity = txtQuantity.getText().toString();
        // Parsing the rate and quantity throws NumberFormatException for text that is not a
        // number, such as an empty rate field.
        Double price = Double.parseDouble(rate);
        Double Quantity1 = Double.parseDouble(quantity);
        // Gm and MilliLtr rates hold the line total from the spinner listener (per-kg or
        // per-litre rate / 1000 × quantity) when the quantity was typed before the unit was
        // chosen; a rate still equal to the product's per-kg or per-litre rate is scaled here the
        // same way. Other units multiply here: rate 40 × quantity 3 gives 120.0.
        if (selectedUnit.equalsIgnoreCase("Gm") || selectedUnit.equalsIgnoreCase("MilliLtr")) {
            // Example: Gm with rate1 "200", rate text "200" and quantity 250 gives 200 / 1000 ×
            // 250 = 50.0. If the listener already set the rate to "50.0", it differs from 200, so
            // the total is 50.0 as shown.
            Total = !ObjectUtility.isNullOrEmpty(rate1) && price.equals(Double.valueOf(rate1)) ? price / 1000 * Quantity1 : price;
        } else {
            Total = price * Quantity1;
        }

        // Double.toString gives text such as "120.0" or "50.0"; this text is shown and stored as
        // the line total.
        String total_price = Double.toString(Total);
        total.setText("Total :" + total_price);

        // Lines are keyed by productId1, so adding the same product again replaces its stored
        // rate, quantity and total rather than adding a second row.
        if (DatabaseOperations.isDataPresent_id(OrderActivity.this, productId1)) {
            DatabaseOperations.UpdateCart(OrderActivity.this, productId1, product1, rate, quantity, total_price, total_price, "0", "0");
        } else {
            DatabaseOperations.insertProductToCart(OrderActivity.this, productId1, product1, rate, quantity, total_price, total_price, "0", "0");
        }
        // The counter is re-read from the database instead of being incremented, so re-adding a
        // product already in the cart leaves the count unchanged.
        String count = Long.toString(DatabaseOperations.getProductCount(OrderActivity.this));
        txtCartCounter.setText(count);
        Toast.makeText(OrderActivity.this, "Product Successfully Added to Cart..!!!", Toast.LENGTH_SHORT).show();
        // The retailer text is kept, so a sale user can add several products for the same retailer
        // in a row.
        txtProduct.setText("");
        txtQuantity.setText("");
        txtRate.setText("");
        txtProduct.requestFocus();
    }

    /**
     * Each watcher clears its field's error on every text change, so an error set by
     * onSubmitHandle disappears as soon as the user edits that field; it is called at the end of
     * onCreate, after the views are bound.
     */
    public void inIt() {
        txtRetailer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutName.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutProduct.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutRate.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutQuantity.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the position of the first item equal to id, or 0 when there is none. For example,
     * "Nos." gives 4, while "kg" in lower case gives 0 because the match is case-sensitive.
     */
    public int getIndexByname(String id, ArrayList<String> idList) {
        int num = 0;
        for (String _item : idList) {
            if (_item.equals(id)) {
                num = idList.indexOf(_item);
                break;
            }
        }
        return num;
    }

    /**
     * Attaches watchers to the supplied fields: the name and address errors clear on change, and
     * the mobile number is checked again on every keystroke.
     */
    public void inIt1(final EditText txtname1, final EditText txtmobile, final EditText txtAddress, final TextInputLayout txtLayoutName1, final TextInputLayout txtLayoutMobile, final TextInputLayout txtLayoutAddress) {
        txtname1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutName1.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The error shows while the text is not a valid mobile number and clears once it
                // is; error display stays enabled either way.
                if (!Validations.isValidMobile(txtmobile.getText().toString())) {
                    txtLayoutMobile.setErrorEnabled(true);
                    txtLayoutMobile.setError("Please insert correct mobile");
                } else {
                    txtLayoutMobile.setErrorEnabled(true);
                    txtLayoutMobile.setError("");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutAddress.setError("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Attaches only the mobile check, using the same rule as inIt1.
     */
    public void inIt2(final EditText txtmobile, final TextInputLayout txtLayoutMobile) {
        txtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!Validations.isValidMobile(txtmobile.getText().toString())) {
                    txtLayoutMobile.setErrorEnabled(true);
                    txtLayoutMobile.setError("Please insert correct mobile");
                } else {
                    txtLayoutMobile.setErrorEnabled(true);
                    txtLayoutMobile.setError("");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Example: 3 kg gives 3000. Inputs above 2147483 overflow int and wrap to a wrong value.
     */
    public int display_value_in_g(int kgrams) {
        int grams = kgrams * 1000;
        return grams;
    }

    /**
     * Integer division drops the remainder, so 1500 grams gives 1 and 999 gives 0.
     */
    public int display_value_in_k(int grams) {
        int kgrams = grams / 1000;
        return kgrams;
    }


    /**
     * Up starts MainActivity and finishes this screen, instead of returning to whatever screen
     * opened it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back behaves the same as Up, so leaving this screen always lands on MainActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
