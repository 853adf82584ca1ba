/*
 * Collects a cake order on one form and posts it to the server. onCreate binds the views, builds
 * the date and time pickers, starts getCakeList to fetch the cake catalogue, and adds watchers
 * that blank field errors as the user types. Picking a suggestion in the cake field sets pos1 and
 * photo_id. These index the parallel lists filled from the catalogue response and show the cake's
 * image. The submit button runs onSubmitHandle, which calls submitCakeOrder only when every
 * required field passes; a successful answer shows the order number in a dialog and empties the
 * form. Leaving by the up button or the back key starts MainActivity and finishes this screen.
 */
package com.cyvetix.sainathgroup.cake_order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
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
import util.Validations;

/**
 * Acts as its own click listener: onClick routes the submit button and the three picker fields by
 * view id.
 */
public class CakeOrderActivity extends AppCompatActivity implements View.OnClickListener {
    TextInputLayout txtLayoutName, txtLayoutMobile;
    TextInputLayout txtLayoutDob, txtLayoutAlbumNumber, txtLayoutAlbumName, txtLayoutFlavour;
    TextInputLayout txtLayoutShape, txtLayoutWeight, txtLayoutNameOnCake, txtLayoutCakeDeliveryDate;
    TextInputLayout txtLayoutCakeDeliveryTime, txtLayoutCakeDeliveryPlace, txtLayoutAddress, txtLayoutRemark;
    /**
     * Result of the latest onSubmitHandle run, true only when every check passed; a boxed Boolean
     * that is null until the first submit.
     */
    Boolean flag;
    SharedPreferences sharedPreferences;
    EditText txtName, txtAlbumNumber, txtMobileNo, txtFlavour, txtShape, txtWeight, txtNameOnCake, txtCakeDeliveryDate, txtCakeDeliveryTime, txtCakeDeliveryPlace, txtAddress, txtRemark;
    AutoCompleteTextView txtAlbumName;
    EditText txtDob;
    Button btnRegisterSubmit;
    ImageView imgCake;
    /**
     * Both are read from preferences in onCreate with an empty-string default, so they are never
     * null; user_id is sent as franch_id with each order.
     */
    String dist_id, user_id;
    /**
     * cakeList, cakeId and cake_photo hold the name, id and image name of each catalogue item at
     * the same index. getCakeList appends to the three together, so their lengths stay equal and
     * one index selects the same cake in all of them.
     */
    private List<String> cakeList = new ArrayList<>();
    private List<String> cakeId = new ArrayList<>();
    private List<String> cake_photo = new ArrayList<>();
    /**
     * Array copies of cakeList and cakeId made once the catalogue answer arrives. They stay null
     * until then, or for good if the request fails. onItemClick and the cake check in
     * onSubmitHandle read them.
     */
    String[] cakeNames;
    String[] cakeIds;
    String stateId, cityId;
    /**
     * fromDatePickerDialog fills the date of birth field and toDatePickerDialog fills the delivery
     * date. setDateTimeField builds both once, and onClick reopens the same instances on each tap.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    TimePickerDialog timePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Index of the picked cake in cakeNames, and so also in cakeIds and cake_photo; -1 until a
     * suggestion is picked.
     */
    int pos1 = -1;
    /**
     * Id of the picked cake, sent as the photo_id parameter; null until a pick and again after a
     * successful order.
     */
    String photo_id;
    String[] cake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_booking_layout);
        // Day-month-year with Locale.US keeps the digits ASCII whatever the device locale; both
        // date pickers share this one formatter.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Cake Order");

        // A missing key yields an empty string rather than null, which matters later because the
        // order parameters go into a Hashtable.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        user_id = sharedPreferences.getString("userId", "");
        dist_id = sharedPreferences.getString("distID", "");

        txtLayoutName = (TextInputLayout) findViewById(R.id.txtLayoutName);
        txtLayoutMobile = (TextInputLayout) findViewById(R.id.txtLayoutMobile);
        txtLayoutAlbumNumber = (TextInputLayout) findViewById(R.id.txtLayoutAlbumNumber);
        txtLayoutAlbumName = (TextInputLayout) findViewById(R.id.txtLayoutAlbumName);
        txtLayoutFlavour = (TextInputLayout) findViewById(R.id.txtLayoutFlavour);
        txtLayoutShape = (TextInputLayout) findViewById(R.id.txtLayoutShape);
        txtLayoutWeight = (TextInputLayout) findViewById(R.id.txtLayoutWeight);
        txtLayoutNameOnCake = (TextInputLayout) findViewById(R.id.txtLayoutNameOnCake);
        txtLayoutCakeDeliveryTime = (TextInputLayout) findViewById(R.id.txtLayoutCakeDeliveryTime);
        txtLayoutCakeDeliveryPlace = (TextInputLayout) findViewById(R.id.txtLayoutCakeDeliveryPlace);
        txtLayoutAddress = (TextInputLayout) findViewById(R.id.txtLayoutAddress);
        txtLayoutCakeDeliveryDate = (TextInputLayout) findViewById(R.id.txtLayoutCakeDeliveryDate);
        txtLayoutDob = (TextInputLayout) findViewById(R.id.txtLayoutDob);
        txtLayoutRemark = (TextInputLayout) findViewById(R.id.txtLayoutRemark);

        txtName = (EditText) findViewById(R.id.txtName);
        txtAlbumNumber = (EditText) findViewById(R.id.txtAlbumNumber);
        txtMobileNo = (EditText) findViewById(R.id.txtMobileNo);

        txtAlbumName = (AutoCompleteTextView) findViewById(R.id.txtAlbumName);
        txtFlavour = (EditText) findViewById(R.id.txtFlavour);
        txtShape = (EditText) findViewById(R.id.txtShape);
        txtWeight = (EditText) findViewById(R.id.txtWeight);
        txtNameOnCake = (EditText) findViewById(R.id.txtNameOnCake);
        txtCakeDeliveryTime = (EditText) findViewById(R.id.txtCakeDeliveryTime);
        txtCakeDeliveryPlace = (EditText) findViewById(R.id.txtCakeDeliveryPlace);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtCakeDeliveryDate = (EditText) findViewById(R.id.txtCakeDeliveryDate);
        txtDob = (EditText) findViewById(R.id.txtDob);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        btnRegisterSubmit = (Button) findViewById(R.id.btnRegisterSubmit);
        imgCake = (ImageView) findViewById(R.id.imgCake);

        // Only these four views route through onClick; the date and time fields open their pickers
        // when tapped.
        btnRegisterSubmit.setOnClickListener(this);
        txtDob.setOnClickListener(this);
        txtCakeDeliveryDate.setOnClickListener(this);
        txtCakeDeliveryTime.setOnClickListener(this);
        // The pickers must exist before any picker field can be tapped. getCakeList then shows a
        // progress dialog that stays up until the catalogue answer or an error arrives.
        setDateTimeField();
        getCakeList();

        // Matches the picked text back to its index by a linear scan of cakeNames; if two cakes
        // share a name, the first match wins. That index then takes the id from cakeIds and the
        // image name from cake_photo, so all three must keep the same order.
        txtAlbumName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    rowId) {
                String selection = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < cakeNames.length; i++) {
                    if (cakeNames[i].equals(selection)) {
                        pos1 = i;
                        break;
                    }
                }
                photo_id = cakeIds[pos1];
                // Blanks any "pick the cake" error left by an earlier failed submit.
                txtLayoutAlbumName.setError("");

                // Only a non-empty photo name loads an image; with an empty one the image view
                // is hidden, so it does not show the cake picked before.
                if (!ObjectUtility.isNullOrEmpty(cake_photo.get(pos1))) {
                    imgCake.setVisibility(View.VISIBLE);
                    // The image URL is Config.imageurl followed by the photo name from the
                    // catalogue; Glide shows the loading drawable until the image arrives.
                    Glide.with(CakeOrderActivity.this)
                            .load(Config.imageurl + cake_photo.get(pos1))
                            .placeholder(R.drawable.loading_image)
                            .into(imgCake);
                } else {
                    imgCake.setVisibility(View.GONE);
                }
            }
        });


        inIt();
    }

    /**
     * Builds the two date pickers and the time picker once. Each opens at the date or time read
     * when this method runs. Their callbacks write the chosen value into the matching field, which
     * fires that field's watcher from inIt and blanks its error.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar expects, so month index 2 and day 7
                // format as "07-03-" followed by the four-digit year. Only the date part reaches
                // the text.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtCakeDeliveryDate.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        final int hour = newCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = newCalendar.get(Calendar.MINUTE);
        // The final false asks for a 12-hour clock face, but the callback still receives the hour
        // of day from 0 to 23.
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The values are not zero-padded: 9 hours 5 minutes gives "9:5" and 3 PM on the
                // hour gives "15:0". This text is sent unchanged as cake_delivary_time.
                txtCakeDeliveryTime.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, false);

    }

    //validate the form and submit the order
    public void onSubmitHandle() {
        // Reset on every submit; any empty or invalid required field below sets it to false.
        flag = true;
        // Every value is trimmed, so a field that holds only spaces counts as empty in the checks
        // below.
        String Name = txtName.getText().toString().trim();
        String address = txtAddress.getText().toString().trim();
        String MobileNo = txtMobileNo.getText().toString().trim();
        String DOB = txtDob.getText().toString().trim();
        String Flavour = txtFlavour.getText().toString().trim();
        String shape = txtShape.getText().toString().trim();
        String Weight = txtWeight.getText().toString().trim();
        String NameOnCake = txtNameOnCake.getText().toString().trim();
        String CakeDeliveryDate = txtCakeDeliveryDate.getText().toString().trim();
        String CakeDeliveryTime = txtCakeDeliveryTime.getText().toString().trim();
        String CakeDeliveryPlace = txtCakeDeliveryPlace.getText().toString().trim();
        String Remark = txtRemark.getText().toString().trim();

        // Checks run in form order, the cake's pick last. Each later field takes focus only when
        // every earlier required field is filled, so focus ends on the first empty field while
        // every empty field still shows its error. Date of birth and remark are not required.
        if (Name.length() == 0) {
            // Example: name filled, address and flavour empty. Both fields get errors. Address
            // takes focus because only name comes before it, and flavour does not, because its
            // focus test also needs address to be non-empty.
            txtLayoutName.setError("Customer Name is required...");
            txtLayoutName.setFocusableInTouchMode(true);
            txtName.requestFocus();
            flag = false;
        }

        if (address.length() == 0) {
            txtLayoutAddress.setError("Address is required...");
            txtLayoutAddress.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0)
                txtAddress.requestFocus();
        }
        if (MobileNo.length() == 0) {
            txtLayoutMobile.setError("Mobileno is required...");
            txtLayoutMobile.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0)
                txtMobileNo.requestFocus();
        } else if (!Validations.isValidMobile(MobileNo)) {
            txtLayoutMobile.setError("Please insert correct mobile number...");
            flag = false;
        }

        if (Flavour.length() == 0) {
            txtLayoutFlavour.setError("Flavour is required...");
            txtLayoutFlavour.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0)
                txtFlavour.requestFocus();
        }

        if (shape.length() == 0) {
            txtLayoutShape.setError("shape is required...");
            txtLayoutShape.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0)
                txtShape.requestFocus();
        }
        if (Weight.length() == 0) {
            txtLayoutWeight.setError("Weight is required...");
            txtLayoutWeight.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0 && shape.length() != 0)
                txtWeight.requestFocus();
        }
        if (NameOnCake.length() == 0) {
            txtLayoutNameOnCake.setError("Name On Cake is required...");
            txtLayoutNameOnCake.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0 && shape.length() != 0 && Weight.length() != 0)
                txtNameOnCake.requestFocus();
        }
        if (CakeDeliveryDate.length() == 0) {
            txtLayoutCakeDeliveryDate.setError("Cake Delivery Date is required...");
            txtLayoutCakeDeliveryDate.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0 && shape.length() != 0 && Weight.length() != 0 && NameOnCake.length() != 0)
                txtCakeDeliveryDate.requestFocus();
        }
        if (CakeDeliveryTime.length() == 0) {
            txtLayoutCakeDeliveryTime.setError("Cake Delivery time is required...");
            txtLayoutCakeDeliveryTime.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0 && shape.length() != 0 && Weight.length() != 0 && NameOnCake.length() != 0 && CakeDeliveryDate.length() != 0)
                txtCakeDeliveryTime.requestFocus();
        }
        if (CakeDeliveryPlace.length() == 0) {
            txtLayoutCakeDeliveryPlace.setError("Cake Delivery Place is required...");
            txtLayoutCakeDeliveryPlace.setFocusableInTouchMode(true);
            flag = false;
            if (Name.length() != 0 && address.length() != 0 && MobileNo.length() != 0 && Flavour.length() != 0 && shape.length() != 0 && Weight.length() != 0 && NameOnCake.length() != 0 && CakeDeliveryDate.length() != 0 && CakeDeliveryTime.length() != 0)
                txtCakeDeliveryPlace.requestFocus();
        }
        // Only a cake picked from the suggestions sets photo_id, so a name typed or changed
        // without a pick is refused. It takes focus only when every other field is filled.
        if (photo_id == null || !cakeNames[pos1].equals(txtAlbumName.getText().toString())) {
            txtLayoutAlbumName.setError("Please pick the cake from the list...");
            txtLayoutAlbumName.setFocusableInTouchMode(true);
            // flag is still true at this point only if every earlier check passed, including the
            // mobile format, so this test has to come before flag is cleared on the next line.
            if (flag)
                txtAlbumName.requestFocus();
            flag = false;
        }

        if (flag) {
            // The network is checked only after validation, so an offline device still shows the
            // field errors first, and nothing is sent until both pass.
            if (CommonFunctions.isNetworkAvailable(this)) {
                submitCakeOrder();
            } else {
                CommonFunctions.t(getString(R.string.internet_connection), this);
            }
        } else {
            CommonFunctions.t("Please fill the details...", this);
        }

    }

    /**
     * Routes taps by view id; any other view that uses this listener falls to the empty default.
     */
    public void onClick(View v) {
        int r = v.getId();
        switch (r) {
            case R.id.btnRegisterSubmit:
                onSubmitHandle();
                break;
            case R.id.txtCakeDeliveryDate:
                toDatePickerDialog.show();
                break;
            case R.id.txtCakeDeliveryTime:
                timePickerDialog.show();
                break;

            case R.id.txtDob:
                fromDatePickerDialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * Adds a watcher to each text field so that typing blanks that field's error from the last
     * submit; the mobile watcher instead re-runs the format check on every change. The watchers
     * also fire when code sets the text, as the picker callbacks and the reset after a successful
     * order do.
     */
    public void inIt() {
        txtName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutName.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtAddress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutAddress.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtMobileNo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Re-checks the whole current text on each change, so the error stays up until the
                // number passes isValidMobile and then blanks.
                if (!Validations.isValidMobile(txtMobileNo.getText().toString()))
                    txtLayoutMobile.setError("Please insert correct mobile number...");
                else
                    txtLayoutMobile.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtFlavour.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutFlavour.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtShape.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutShape.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });

        txtWeight.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutWeight.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });

        txtNameOnCake.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutNameOnCake.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtCakeDeliveryDate.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutCakeDeliveryDate.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtCakeDeliveryTime.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutCakeDeliveryTime.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });

        txtCakeDeliveryPlace.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutCakeDeliveryPlace.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        txtRemark.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLayoutRemark.setError("");
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    //Volley webrequest get Cake
    private void getCakeList() {
        // The final false makes the dialog non-cancelable, so only the response or error callbacks
        // below close it.
        final ProgressDialog loading = ProgressDialog.show(CakeOrderActivity.this, "Loading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "product/cakes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String response = s;
                        // Removes CR and LF line breaks and any "[] " sequence from the body
                        // before parsing; a body left empty skips the parsing and the adapter.
                        response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |\\[] ", "");
                        if (!ObjectUtility.isNullOrEmpty(response)) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // status is compared as text containing "true", so a JSON boolean
                                // true or a string "true" both pass. Any other status shows a
                                // toast and adds nothing to the lists, which still yields empty
                                // arrays and an adapter with no suggestions.
                                if (jsonObj.getString("status").contains("true")) {
                                    JSONArray cakes = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < cakes.length(); i++) {
                                        JSONObject c = cakes.getJSONObject(i);
                                        // All three getString calls run before any add, so an item
                                        // missing a key throws JSONException before touching the
                                        // lists and their lengths stay equal. Items before it are
                                        // kept and the items after it are skipped.
                                        String name = c.getString("photo_name");
                                        String photoId = c.getString("photo_id");
                                        String photo_image = c.getString("photo_image");
                                        cakeList.add(name);
                                        cakeId.add(photoId);
                                        cake_photo.add(photo_image);
                                    }
                                } else {
                                    Toast.makeText(CakeOrderActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loading.dismiss();
                            }
                            // Runs after the try even when parsing failed, so any non-empty body
                            // leaves non-null arrays holding whatever items were parsed.
                            cakeNames = new String[cakeList.size()];
                            for (int i = 0; i < cakeList.size(); i++) {
                                cakeNames[i] = String.valueOf(cakeList.get(i));
                            }
                            cakeIds = new String[cakeId.size()];
                            for (int i = 0; i < cakeId.size(); i++) {
                                cakeIds[i] = String.valueOf(cakeId.get(i));
                            }
                            cake = new String[cake_photo.size()];
                            for (int i = 0; i < cake_photo.size(); i++) {
                                cake[i] = String.valueOf(cake_photo.get(i));
                            }

                            // The adapter is built from cakeNames, so the text of a picked item
                            // is the same string onItemClick searches for.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(CakeOrderActivity.this, android.R.layout.simple_list_item_1, cakeNames);
                            txtAlbumName.setAdapter(adapter);
                            // Suggestions start appearing after a single typed character.
                            txtAlbumName.setThreshold(1);
                        }
                        // Also reached for a body that is empty once stripped.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Showing toast
                        Toast.makeText(CakeOrderActivity.this, "Web Server is down please try again later", Toast.LENGTH_LONG).show();
                        loading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                return params;
            }
        };

        // The timeout is Config.TIMEOUT_MS() per attempt, with Volley's default retry
        // count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each call creates its own request queue instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(CakeOrderActivity.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
    //Volley web request insert

    private void submitCakeOrder() {
        // Non-cancelable like the loading dialog, so the user cannot act on the form until an
        // answer or an error arrives.
        final ProgressDialog loading = ProgressDialog.show(CakeOrderActivity.this, "Uploading...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.YOUR_SERVER_URL() + "order/addcakeorderbyfranch",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String response = s;
                        response = response.replaceAll("\\r\\n|\\r|\\n| \\r\\n |", "");
                        if (!ObjectUtility.isNullOrEmpty(response)) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // getBoolean accepts a JSON boolean or the text "true" or "false";
                                // any other value, or a missing key, throws and lands in the
                                // catch.
                                Boolean status = jsonObj.getBoolean("status");
                                if (status) {
                                    JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                                    String order_id = jsonObj1.getString("order_id");
                                    Order_placed_dialog(order_id);
                                    // Each cleared field fires its watcher from inIt, blanking old
                                    // errors. The cake field is emptied along with the rest, so
                                    // the suggestion text no longer matches any earlier pick.
                                    txtName.setText("");
                                    txtAddress.setText("");
                                    txtMobileNo.setText("");
                                    txtDob.setText("");
                                    txtAlbumName.setText("");
                                    txtFlavour.setText("");
                                    txtShape.setText("");
                                    txtWeight.setText("");
                                    txtNameOnCake.setText("");
                                    txtCakeDeliveryDate.setText("");
                                    txtCakeDeliveryTime.setText("");
                                    txtCakeDeliveryPlace.setText("");
                                    txtRemark.setText("");
                                    // The next order needs its own pick of a cake.
                                    photo_id = null;
                                    imgCake.setVisibility(View.GONE);
                                } else {
                                    // A failure answer must carry data.msg; without it
                                    // getJSONObject or getString throws and the catch shows the
                                    // exception text instead.
                                    JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                                    String Message = jsonObj1.getString("msg");
                                    CommonFunctions.t(Message, CakeOrderActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String errorMessage = "Error: " + e.getMessage();
                                CommonFunctions.t(errorMessage, CakeOrderActivity.this);


                            }
                        }
                        // Reached after success, after a server failure message, after a parse
                        // error and for an empty body alike, so the progress dialog always closes
                        // once an answer arrives.
                        loading.dismiss();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        //Showing toast
                        CommonFunctions.t("Webserver is down Please try again later....", CakeOrderActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String name = txtName.getText().toString().trim();
                String address = txtAddress.getText().toString().trim();
                String mobile = txtMobileNo.getText().toString().trim();
                String DOB = txtDob.getText().toString().trim();
                String Flavour = txtFlavour.getText().toString().trim();
                String shape = txtShape.getText().toString().trim();
                String Weight = txtWeight.getText().toString().trim();
                String NameOnCake = txtNameOnCake.getText().toString().trim();
                String CakeDeliveryDate = txtCakeDeliveryDate.getText().toString().trim();
                String CakeDeliveryTime = txtCakeDeliveryTime.getText().toString().trim();
                String CakeDeliveryPlace = txtCakeDeliveryPlace.getText().toString().trim();
                String Remark = txtRemark.getText().toString().trim();

                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();
                params.put("cust_name", name);
                params.put("cust_address", address);
                params.put("cust_mobile_no", mobile);
                params.put("dob", DOB);
                // The franchise id sent is the userId preference read in onCreate.
                params.put("franch_id", user_id);
                params.put("photo_id", photo_id);
                params.put("flavour", Flavour);
                params.put("shape", shape);
                params.put("weight", Weight);
                params.put("name_oncake", NameOnCake);
                // The date goes as dd-MM-yyyy text and the time as the unpadded hour and minute
                // text written by the pickers.
                params.put("cake_delivary_date", CakeDeliveryDate);
                params.put("cake_delivary_time", CakeDeliveryTime);
                params.put("delivery_place", CakeDeliveryPlace);
                params.put("remark", Remark);

                //returning parameters
                return params;
            }
        };

        // The same timeout and retry settings that getCakeList uses.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT_MS(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(CakeOrderActivity.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    //Order Success Dialog
    void Order_placed_dialog(String orderid) {
        // Builds a floating dialog on each call with the order number. The font is loaded from
        // assets each time and applied to two labels, and only the dialog's button dismisses it in
        // this code.
        final Dialog openDialog1 = new Dialog(CakeOrderActivity.this, R.style.free_floating_dialog);
        openDialog1.setContentView(R.layout.order_placed_layout1);
        //Setting custom font
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        TextView txtName1 = (TextView) openDialog1.findViewById(R.id.txtName1);
        TextView txt2 = (TextView) openDialog1.findViewById(R.id.txt2);
        TextView txtOrderId = (TextView) openDialog1.findViewById(R.id.txtOrderId);
        Button btnSend = (Button) openDialog1.findViewById(R.id.btnSend);

        txtOrderId.setText("Your Order Number is :" + orderid);
        txtName1.setTypeface(typeFace);
        txt2.setTypeface(typeFace);

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog1.dismiss();
            }
        });
        // The divider is looked up by its platform resource name; the null check skips recoloring
        // when no such view is found in this dialog.
        int divierId = openDialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = openDialog1.findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        openDialog1.show();
    }

    // handle buttonclicks
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag1;

        switch (item.getItemId()) {

            case android.R.id.home:
                Intent i = new Intent(CakeOrderActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                flag1 = true;
                break;

            default:
                flag1 = super.onOptionsItemSelected(item);
                break;
        }
        return flag1;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CakeOrderActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
