/*
 * Shows the signed-in user's past orders in a one-column RecyclerView, optionally narrowed to a
 * date range. onCreate reads userId and user_role from preferences, wires two read-only date
 * fields to date pickers, and makes the first request; tapping txtView sets flag and requests
 * again with the chosen dates. loadOrderHistory picks the endpoint from the role, empties leadList
 * and idList, and posts user_id, plus from_date and to_date once flag is set, through Volley. The
 * response's data array is parsed into Oderdetails objects and copied into leadList, which the
 * adapter shares, and the adapter is notified. Both the back key and the toolbar's home arrow
 * start MainActivity and finish this screen.
 */
package com.cyvetix.sainathgroup.order_history;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.cyvetix.sainathgroup.CustomToast.TastyToast;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;

/**
 * Registered as the click listener for both date fields, so onClick below tells them apart by
 * reference.
 */
public class OrderHistory extends AppCompatActivity implements View.OnClickListener  {

    private OrderHistoryAdapter mListAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Of these managers only lLayout, a one-column vertical grid, is attached to mRecyclerView and
     * passed to the adapter.
     */
    private GridLayoutManager lLayout,gridLayoutManagerVertical,gridLayoutManagerVertical1;
    private GridLayoutManager gridLayoutManagerHorizontal;

    /**
     * Holds the list Gson built from the last response. It is null until the first response whose
     * data array is parsed.
     */
    private List<Oderdetails> idList;
    private List<Oderdetails> leadList = new ArrayList<>();

    SharedPreferences sharedPreferences;
    private SimpleDateFormat dateFormatter;
    public String userId,user_role;
    public String url;
    public String retailer_id,retailer_name;
    private EditText fromDateEtxt,toDateEtxt;

    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
    /**
     * False until txtView is tapped. After that it stays true, so every later request carries the
     * date fields, even when they are empty.
     */
    Boolean flag;
    TextView txtTitle;
    TextView txtView;
    /**
     * Both are set inside getParams at send time from the date fields' text.
     */
    private String from_date;
    private String to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);

        // Formats a chosen date as a two-digit day, a two-digit month and a four-digit year joined
        // by hyphens. The same text goes to the server as from_date and to_date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        // Missing preference keys become empty strings. An empty user_role matches none of the
        // three roles in loadOrderHistory.
        userId = sharedPreferences.getString("userId","");
        retailer_id = sharedPreferences.getString("retailer_id","");
        retailer_name = sharedPreferences.getString("retailer_name","");
        user_role = sharedPreferences.getString("user_role","");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Order History");
        flag=false;

        findViewsById();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtView = (TextView) findViewById(R.id.txtView);

        setTypeFace();
        setDateTimeField();


        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        gridLayoutManagerVertical = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL,  false);
        gridLayoutManagerVertical1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL,  false);
        // The span lookup gives each item 3 - position % 3 of the 3 columns, so positions 0, 1, 2
        // and 3 get 3, 2, 1 and 3.
        GridLayoutManager manager = new GridLayoutManager(OrderHistory.this, 3);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3-position % 3;
            }
        });

        lLayout = new GridLayoutManager(OrderHistory.this, 1);
        LinearLayoutManager Manager1 = new LinearLayoutManager(OrderHistory.this);
        gridLayoutManagerHorizontal = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false );
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        // The adapter holds leadList by reference. loadOrderHistory mutates that same list, so
        // assigning a new list to leadList would leave the adapter showing the old one.
        mListAdapter = new OrderHistoryAdapter(OrderHistory.this, leadList, mRecyclerView, lLayout, this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(lLayout);

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the call, so getParams, which runs when Volley sends the request,
                // adds the dates.
                flag=true;
                loadOrderHistory();
            }
        });

        // Only this first load checks connectivity. A txtView tap sends the request regardless,
        // and a failure then reaches the error listener.
        if (CommonFunctions.isNetworkAvailable(this)) {
            loadOrderHistory();
        } else {
            TastyToast.makeText(getApplicationContext(), getString(R.string.internet_connection), Toast.LENGTH_LONG, 3);
        }

    }

    private void findViewsById() {
        fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
        // TYPE_NULL keeps the soft keyboard from opening, so text arrives only through the
        // pickers.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();

        toDateEtxt = (EditText) findViewById(R.id.etxt_todate);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
    }

    void setTypeFace(){
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(),"fonts/myriadpro_semibold.otf");

        fromDateEtxt.setTypeface(typeFace);
        toDateEtxt.setTypeface(typeFace);
        txtTitle.setTypeface(typeFace1);
    }

    /**
     * Both pickers open on today's date. On confirm, each writes the formatted date into its own
     * field.
     */
    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so it passes through
                // unchanged. The time of day from getInstance stays in newDate, but the formatter
                // leaves it out.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    void loadOrderHistory() {
        // Maps the role, case-insensitively, to an endpoint path that is appended to
        // Config.YOUR_SERVER_URL(). For any other role, url keeps its previous value, which is
        // null before the first match.
        if(user_role.equalsIgnoreCase("sale")){
            url= "order/salesmanorderhistory";
        }
        if(user_role.equalsIgnoreCase("dist")){
            url= "order/distorderhistory";
        }
        if(user_role.equalsIgnoreCase("franch")){
            url= "order/franchorderhistory";
        }
        // leadList is filled only after idList is assigned from a response, so idList is non-null
        // whenever leadList has entries. Clearing both lets the check below send a fresh request;
        // the adapter is told, so rows a date search drops leave the screen.
        if (!ObjectUtility.isNullOrEmpty(leadList)) {
            leadList.clear();
            idList.clear();
            mListAdapter.notifyDataSetChanged();
        }
        if (ObjectUtility.isNullOrEmpty(idList)) {
            // Not indeterminate and not cancelable: the user can't dismiss it, so it stays up
            // until one of the two listeners below dismisses it.
            final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.YOUR_SERVER_URL()+url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            String response =s;
                            // Strips CR and LF line breaks and any "[] " sequence before parsing;
                            // for example "a\r\nb" becomes "ab".
                            response = response.replaceAll("\\r\\n|\\r|\\n|\\r\\n |\\[] ", "");

                            // Dismissed before parsing, so a JSONException thrown below doesn't
                            // leave the dialog showing.
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                {
                                    // getBoolean throws JSONException when status is absent or not
                                    // a boolean or "true"/"false" string, and the catch shows that
                                    // as an error message.
                                    Boolean status = jsonObject.getBoolean("status");
                                    if (status) {
                                        final JSONArray data = jsonObject.getJSONArray("data");
                                        String dataVal = String.valueOf(data);
                                        if (!ObjectUtility.isNullOrEmpty(data)) {
                                        Gson gson = new Gson();
                                        // Gson matches each element's keys to Oderdetails field
                                        // names and skips keys with no matching field.
                                        idList = gson.fromJson(dataVal, new TypeToken<List<Oderdetails>>() {}.getType());

                                            // Orders are appended in response order to leadList,
                                            // the list the adapter draws from. The adapter is
                                            // notified after each one.
                                            for (Oderdetails order : idList) {
                                                leadList.add(order);
                                                mListAdapter.notifyDataSetChanged();}
                                        }
                                    } else {
                                        // The msg value is read but not shown. If data is not an
                                        // object with msg, the catch below shows the parse error.
                                        jsonObject.getJSONObject("data").getString("msg");
                                        CommonFunctions.t("Yet you do not order anything...!!!", OrderHistory.this);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), OrderHistory.this);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any Volley failure, including a timeout after the retry or an HTTP
                            // error status, ends here with one fixed message. The lists stay as
                            // they were cleared.
                            CommonFunctions.t("Webserver is down please try later..", OrderHistory.this);
                            loading.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    from_date = fromDateEtxt.getText().toString();
                    to_date=toDateEtxt.getText().toString();
                    //Adding parameters request
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("user_id",userId);
                    // Without flag only user_id is sent. With it, both dates are added in
                    // dd-MM-yyyy form, or as empty strings if no date was picked.
                    if (flag)
                    {
                        params.put("from_date", from_date);
                        params.put("to_date", to_date);
                    }
                    //returning parameters
                    return params;
                }
            };
            // Timeout of Config.TIMEOUT_MS() with one retry. A backoff multiplier of
            // 1.0 keeps the retry's timeout the same.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), 1, 1.0f));
            // A new RequestQueue is created on each call. Volley delivers the listener callbacks
            // on the main thread, where they can touch views.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }



    /**
     * Views are compared by reference with the two date fields registered in setDateTimeField. Any
     * other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if(view == fromDateEtxt) {
            fromDatePickerDialog.show();
        } else if(view == toDateEtxt) {
            toDatePickerDialog.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow starts MainActivity and finishes this screen, the same as
            // onBackPressed below, instead of returning through the back stack.
            case android.R.id.home:
                Intent intent = new Intent(OrderHistory.this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // Back starts MainActivity and then finishes this screen, in place of the default
        // behaviour of only finishing.
        Intent intent = new Intent(OrderHistory.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
