/*
 * Signs a user in by mobile number and password against the server's login endpoint, and offers a
 * dialog that posts a mobile number to its forgot endpoint. onCreate first checks the stored
 * isLoggedIn flag and opens MainActivity at once when it is set. Otherwise it binds the form and
 * attaches live field validation through inIt. A login tap goes to onSubmitHandle, which checks
 * that both fields are non-empty and that a network is available before submitLogin posts them
 * with Volley. On a true status in the JSON reply, the user id and role are written to the shared
 * preferences that onCreate reads on the next launch, and MainActivity replaces this screen.
 */
package com.cyvetix.sainathgroup.Login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonFunctions;
import util.Config;
import util.ObjectUtility;
import util.PrefrenceHelper;
import util.Validations;

/**
 * The activity is the click listener for its own views, and onClick dispatches on the view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    Button btnLogin;
    TextView btnSignUp;

    EditText txtMobileNo, txtPassword;
    TextInputLayout txtLayoutConfirmPass, txtLayoutMobile, txtLayoutEmail, txtLayoutPassword, txtLayoutName;
    SharedPreferences sharedPreferences;
    TextView txtForgotPassword;
    /**
     * onSubmitHandle resets flag to true on each submit, and any failed field check clears it.
     */
    Boolean isSocial, isLoggedIn, flag;
    /**
     * regId ends up holding the stored "regId" preference, or null, because onCreate reads it a
     * second time after inIt; getParams in submitLogin sends that value.
     */
    String regId, email, password, name, userId, image_path, id, mobile;
    EditText txtName1;

    private ProgressDialog mProgressDialog;

    public static String regId1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen_layout);

        // Login state lives in this preference store, and submitLogin writes isLoggedIn, userId
        // and user_role into it.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        regId = sharedPreferences.getString("userId", "");
        isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);

        // finish() does not return from onCreate, so the view binding below still runs before the
        // activity is torn down.
        if (isLoggedIn) {
            Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mainActivity);
            finish();
        }

        txtLayoutMobile = (TextInputLayout) findViewById(R.id.txtLayoutMobile);
        txtLayoutPassword = (TextInputLayout) findViewById(R.id.txtLayoutPassword);

        txtMobileNo = (EditText) findViewById(R.id.txtMobileNo);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSignUp = (TextView) findViewById(R.id.btnSignUp);

        btnLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        // inIt must run after the fields and their layouts are bound, because the watchers it adds
        // dereference them.
        inIt();

        // This second read replaces the value taken from "userId" above, and the result, possibly
        // null, is sent as firebasereg_id.
        regId = sharedPreferences.getString("regId", null);
        if (regId != null) {
        }
    }

    /**
     * Adds watchers that update field errors on every keystroke: the mobile number is re-validated
     * each time, and the password error is cleared as soon as the user types.
     */
    public void inIt() {
        txtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole current text rather than s; an invalid number shows the
                // message, and a valid one sets an empty error string.
                if (!Validations.isValidMobile(txtMobileNo.getText().toString())) {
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

        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutPassword.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Both fields are checked before deciding, so each can show its own error. Focus goes to the
     * mobile field when it is empty, otherwise to the password field. Only when flag survives both
     * checks and a network is available is submitLogin called. Example: a filled mobile with an
     * empty password leaves flag false, focuses the password field and shows the fill-details
     * toast.
     */
    public void onSubmitHandle() {
        flag = true;

        String mobileNo = txtMobileNo.getText().toString();
        String password = txtPassword.getText().toString();
        // Only emptiness is tested here; a value of spaces passes, and getParams then trims it to
        // empty.
        if (mobileNo.length() == 0) {
            flag = false;
            txtLayoutMobile.setError("Email is required...");
            txtLayoutMobile.setFocusableInTouchMode(true);
            txtMobileNo.requestFocus();
        }

        if (password.length() == 0) {
            txtLayoutPassword.setError("Password is required...");
            txtLayoutPassword.setFocusableInTouchMode(true);
            flag = false;
            if (mobileNo.length() != 0) {
                txtPassword.requestFocus();
            }
        }


        if (flag) {
            if (CommonFunctions.isNetworkAvailable(this)) {

                submitLogin();
            } else {
                CommonFunctions.t(getString(R.string.internet_connection), this);

            }
        } else {
            CommonFunctions.t("Please fill the details...", this);
        }
    }

    /**
     * Posts mobile, password and firebasereg_id to the login path under Config.YOUR_SERVER_URL().
     * A blocking progress dialog stays up until one of the two listeners dismisses it.
     */
    private void submitLogin() {

        // The dialog cannot be cancelled, and the retry policy gives each attempt a
        // Config.TIMEOUT_MS() timeout. With one retry and multiplier 1.0, the second attempt's
        // timeout doubles, so the user can be blocked behind this dialog for that long.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Strips carriage returns and line feeds; an empty result skips parsing
                        // and only dismisses the dialog.
                        s = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                        if (!ObjectUtility.isNullOrEmpty(s)) {
                            try {
                                // A successful reply must hold status and a data object with
                                // userid, msg and usertype. Any missing key throws JSONException,
                                // which is shown as an error toast before any preference is
                                // written.
                                JSONObject jsonObj = new JSONObject(s);
                                Boolean status = jsonObj.getBoolean("status");
                                if (status) {
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    String userId = data.getString("userid");
                                    String Message = data.getString("msg");

                                    String user_role = data.getString("usertype");

                                    // These writes are what onCreate checks on the next launch;
                                    // each commit writes synchronously before the next line runs.
                                    sharedPreferences.edit().putBoolean("isLoggedIn", true).commit();
                                    sharedPreferences.edit().putString("userId", userId).commit();
                                    sharedPreferences.edit().putString("user_role", user_role).commit();
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    CommonFunctions.t1(Message, LoginActivity.this);


                                } else {
                                    // On a false status the message is still read from data.msg,
                                    // so a reply without it lands in the catch block.
                                    String Message = jsonObj.getJSONObject("data").getString("msg");
                                    CommonFunctions.t(Message, LoginActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), LoginActivity.this);
                            }
                        }
                        // Dismissal sits after the try/catch, so it runs for empty bodies and
                        // parse failures as well as for successes.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        CommonFunctions.t("Webserver is down Please try again later....", LoginActivity.this);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String mobile = txtMobileNo.getText().toString().trim();
                String password = txtPassword.getText().toString().trim();




                //Creating parameters
                Map<String, String> params = new Hashtable<>();


                //Adding parameters
                params.put("mobile", mobile);
                params.put("password", password);
                // Hashtable rejects null values; no stored reg id is sent as empty
                params.put("firebasereg_id", regId != null ? regId : "");



                return params;
            }
        };

        //Defining retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), 1, 1.0f));
        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {

        // The login button leads to validation and submission, and the forgot-password text opens
        // the reset dialog; other ids match no case and do nothing.
        int i = v.getId();

        switch (i) {
            case R.id.btnLogin:
                onSubmitHandle();
                break;
            case R.id.txtForgotPassword:
                Forgot_password();
                break;

        }
    }


    /**
     * Builds a floating dialog whose send button queues forgot_password with the dialog's input
     * field and whose close image only dismisses it. The field is also kept in txtName1.
     */
    void Forgot_password() {


        final Dialog openDialog1 = new Dialog(this, R.style.free_floating_dialog);
        openDialog1.setContentView(R.layout.forgor_password_layout);
        txtName1 = (EditText) openDialog1.findViewById(R.id.txtName1);
        ImageView dialogImage = (ImageView) openDialog1.findViewById(R.id.imgClose1);
        Button btnSend = (Button) openDialog1.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.isNetworkAvailable(LoginActivity.this)) {
                    // The dialog is dismissed right after queuing the request. The request reads
                    // txtMobile's text later, when the body is built, from the same EditText
                    // object.
                    forgot_password(txtName1);
                    openDialog1.dismiss();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), LoginActivity.this);
                }

            }
        });

        dialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog1.dismiss();
            }
        });

        // Looks up the platform title divider by resource name; if the dialog has such a view, it
        // is made transparent, and if none is found the step is skipped.
        int divierId = openDialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = openDialog1.findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        openDialog1.show();
    }

    /**
     * Posts the trimmed mobile text under the key forgot to the forgot path, with the same
     * blocking dialog, retry policy and reply cleanup as submitLogin. Here status only chooses
     * whether the message is shown with CommonFunctions.t1 or CommonFunctions.t.
     */
    private void forgot_password(final EditText txtMobile) {

        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "forgot",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        s = s.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                        if (!ObjectUtility.isNullOrEmpty(s)) {
                            try {
                                JSONObject jsonObj = new JSONObject(s);
                                Boolean status = jsonObj.getBoolean("status");
                                // data.msg is read before status is tested, so a reply lacking it
                                // fails with a JSON error whatever its status.
                                JSONObject data = jsonObj.getJSONObject("data");
                                String Message = data.getString("msg");
                                if (status) {
                                    CommonFunctions.t1(Message, LoginActivity.this);
                                } else {
                                    CommonFunctions.t(Message, LoginActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonFunctions.t("Error: " + e.getMessage(), LoginActivity.this);
                            }
                        }
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        CommonFunctions.t("Webserver is down Please try again later....", LoginActivity.this);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No emptiness check comes before this request, so an empty or space-only entry is
                // sent as an empty forgot value.
                String mobile = txtMobile.getText().toString().trim();


                //Creating parameters
                Map<String, String> params = new Hashtable<>();


                //Adding parameters
                params.put("forgot", mobile);

                return params;
            }
        };

        //Defining retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), 1, 1.0f));
        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
}
