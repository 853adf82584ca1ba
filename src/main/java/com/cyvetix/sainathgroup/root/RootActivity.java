/*
 * Lets the signed-in user pick routes from a server list in a multi-select spinner and send the
 * choice back to the server. onCreate reads userId, then calls loadRoutes, which POSTs to the
 * route list endpoint, fills the spinner from the JSON reply and reselects any indices saved
 * earlier under "roots". The spinner callbacks save each selection change: the indices as "roots"
 * and the names as "route". The submit button calls postRoot, which sends "route" and userId to
 * the add-routes endpoint, and then opens MainActivity. Up and Back also return to MainActivity
 * and finish this screen.
 */
package com.cyvetix.sainathgroup.root;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.guna.libmultispinner.MultiSelectionSpinner;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.PrefrenceHelper;

public class RootActivity extends AppCompatActivity implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    MultiSelectionSpinner multiSelectionSpinner;
    Button submit;
    /**
     * Relative path, appended to Config.YOUR_SERVER_URL() to form the route list endpoint.
     */
    String server_url="Dealer/getrout";
    RequestQueue requestQueue;
    /**
     * Route names and their codes ("routcd") kept as parallel lists, so entry i of each describes
     * the same route; loadRoutes fills them.
     */
    List<String> rout=new ArrayList<>();
    List<String> rout_id=new ArrayList<>();
    /**
     * Created while rout is still empty, so both arrays start with length 0.
     */
    String[] array= new String[rout.size()];
    String[] array_id= new String[rout_id.size()];
    /**
     * Last selected indices as text, for example "[0, 2]", set in selectedIndices.
     */
    public static String num;
    RequestQueue routeRequestQueue;
    SharedPreferences sharedPreferences;
    String userId,roots;
    /**
     * Indices parsed from the saved "roots" string and handed to setSelection.
     */
    public int  no1[] ;
    String str;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Root");

        // userId is read from the shared app preferences here, before sharedPreferences is
        // switched to "Mypref" further down.
        sharedPreferences=PrefrenceHelper.getSchoolyPreferences(this);
        userId=sharedPreferences.getString("userId","");
        multiSelectionSpinner = (MultiSelectionSpinner)findViewById(R.id.mySpinner);

        submit=(Button)findViewById(R.id.submit);
        // The request is asynchronous, so the spinner is filled only when the reply arrives.
        loadRoutes();

        multiSelectionSpinner.setListener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postRoot only queues the request, so MainActivity opens at once without waiting
                // for the server's answer.
                postRoot();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        // From here on sharedPreferences is "Mypref". Volley delivers responses on the main thread
        // after onCreate returns, so the reply in loadRoutes and the spinner callbacks read and
        // write "roots" and "route" in this file, not in the one userId came from.
        sharedPreferences = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


    }

    @Override
    public void selectedIndices(List<Integer> indices) {
        // List.toString gives a form like "[1, 3]", which to_arr later parses back into {1, 3}.
        num =indices.toString();
        Toast.makeText(this, indices.toString(), Toast.LENGTH_LONG).show();
        // commit writes synchronously, and this string is what loadRoutes restores on the next
        // visit.
        sharedPreferences.edit().putString("roots", num).commit();
    }

    @Override
    public void selectedStrings(List<String> strings) {
        System.out.println("Seleted-------------------------------" + strings);
        // Stored as, for example, "[North, East]" and sent unchanged as rout_id by postRoot.
        editor.putString("route", strings.toString());
        editor.apply();
    }


    /**
     * Turns a list string such as "[0, 2]" into {0, 2}: it removes the brackets and all
     * whitespace, then splits the rest on commas. An entry that is not an integer is skipped and
     * keeps the default 0, so the result's length always equals the number of comma-separated
     * parts.
     */
    public int[] to_arr(String str) {

        str = str.replaceAll("\\[", "").replaceAll("\\]","").replaceAll("\\s","");

        String[] strArray = str.split(",");
        int[] intArray = new int[strArray.length];
        for(int i = 0; i < strArray.length; i++) {
            try
            {
                intArray[i] = Integer.parseInt(strArray[i]);
            }
            catch(NumberFormatException nfe)
            {
            }
        }
        return intArray;

    }
    public void loadRoutes(){

        // Each call makes a new queue, and the success handler stops it once the reply is handled.
        routeRequestQueue = Volley.newRequestQueue(this);
        routeRequestQueue.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL()+server_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("ghkghkjjjjjjjjjjjjjjjjjjjjj==="+response.toString());
                        try {
                            JSONObject jsonObject=new JSONObject(response.toString());
                            // The "data" field is read as a string and parsed again as an array.
                            // Each element is likewise re-parsed from its string form before
                            // "routcd" and "rout" are read.
                            JSONArray jsondata=new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsondata.length(); i++) {

                                JSONObject route = new JSONObject(jsondata.getString(i));


                                String id = route.getString("routcd");
                                String str = route.getString("rout");

                                rout.add(str);
                                rout_id.add(id);
                            }

                            // Because the passed arrays have length 0, toArray returns new arrays
                            // sized to the lists.
                            array = rout.toArray(array);
                            array_id = rout_id.toArray(array_id);


                            multiSelectionSpinner.setItems(array, array_id);

                            // This restores the earlier selection from the saved indices
                            // ("roots"), when any have been saved.
                            str=sharedPreferences.getString("roots", null);
                            if(str!=null){
                                // For example, a saved "[0, 2]" gives no1 = {0, 2}.
                                no1=to_arr(str);
                                System.out.println("nnnnnnnnnn-------------------"+Arrays.toString(to_arr(str)));
                                multiSelectionSpinner.setSelection(no1);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing field lands here before setItems, so the
                            // spinner is not filled and no selection is restored.
                            e.printStackTrace();
                            CommonFunctions.t("Error: " + e.getMessage(), RootActivity.this);
                        }

                        routeRequestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonFunctions.t("Webserver is down Please try again later....", RootActivity.this);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // The route list is requested as a POST with an empty form.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        routeRequestQueue.add(stringRequest);
    }

    public void postRoot(){
        roots=sharedPreferences.getString("roots", "");
        // Both flags are false, so the dialog cannot be cancelled by the user; the success handler
        // and the error handler each dismiss it.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        routeRequestQueue = Volley.newRequestQueue(this);
        routeRequestQueue.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL()+ "Rout/addrouts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(response.toString());
                            // getBoolean also accepts the strings "true" and "false". A missing or
                            // non-boolean status throws and lands in the catch, which only logs
                            // it.
                            Boolean status=jsonObject.getBoolean("status");
                            if(status==true) {
                                CommonFunctions.t1("Root Updated successfully...!!!",RootActivity.this);


                            }
                            else{

                                CommonFunctions.t("No data found...!!!",RootActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        routeRequestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading.dismiss();
                        CommonFunctions.t("Webserver is down Please try again later....", RootActivity.this);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // rout_id carries the route names just chosen ("route"), empty if none.
                params.put("rout_id",sharedPreferences.getString("route", ""));
                // slcode is the userId read from the app preferences in onCreate.
                params.put("slcode",userId);
                return params;
            }
        };

        routeRequestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button

            case android.R.id.home:


                // Opens MainActivity and finishes this screen so it is not left on the back stack;
                // onBackPressed does the same.
                startActivity(new Intent(RootActivity.this, MainActivity.class));

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(RootActivity.this, MainActivity.class));

        finish();
    }

}
