/*
 * Home dashboard shown after login. onCreate reads the user's role, id and company id from
 * preferences, starts SensorService unless it is already running, and keeps the screen on with a
 * partial wake lock held until onDestroy. It then shows or hides buttons, layout rows and drawer
 * items by role. Button clicks and drawer items route to other screens, mostly after a network
 * check, and this activity finishes itself as it leaves. A local receiver registered between
 * onResume and onPause handles Firebase registration and push broadcasts. The static field
 * `activity` exposes the latest instance.
 */
package com.cyvetix.sainathgroup;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cyvetix.sainathgroup.Login.LoginActivity;
import com.cyvetix.sainathgroup.add_retailer.AddRetailerActivity;
import com.cyvetix.sainathgroup.cake_category.MainCategoryActivity;
import com.cyvetix.sainathgroup.cake_order.CakeOrderActivity;
import com.cyvetix.sainathgroup.cake_order_for_admin.AdminCakeOrderHistory;
import com.cyvetix.sainathgroup.cake_order_history.CakeOrderHistoryActivity;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.order_history.OrderHistory;
import com.cyvetix.sainathgroup.root.RootActivity;
import com.cyvetix.sainathgroup.sales_order_for_admin.AdminOrderHistoryDetail;
import com.cyvetix.sainathgroup.sales_order_for_admin.SalesOrderForAdminActivity;
import com.cyvetix.sainathgroup.sales_order_for_distributor.SalesOrderForDistributorActivity;
import com.cyvetix.sainathgroup.sales_visit.SalesVisitActivity;
import com.cyvetix.sainathgroup.select_company.SelectCompanyActivity;
import com.cyvetix.sainathgroup.service.SensorService;

import de.hdodenhof.circleimageview.CircleImageView;

import util.CommonFunctions;
import util.NotificationUtils;
import util.ObjectUtility;
import util.PrefrenceHelper;

/**
 * One instance serves both listener roles: drawer items reach onNavigationItemSelected, and every
 * button registered in onCreate reaches onClick, which dispatches on the clicked view's id.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created in onCreate, registered for two actions in onResume and unregistered in onPause, so
     * it only receives broadcasts while this screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Button btnRoot, btnNewOrder, btnOrderHistory, btnAddRetailer, btnSelectDistributor, btnVisit,
            btnCake, btnSales, btnDistributor, btnFranchise, btnSalesExecutiveOrder, btnCakeOrder, btnCakeOrderHistory, btnCakeGallery,
            btnCakeGallery1;
    /**
     * Acquired without a timeout in onCreate and released only in onDestroy; each onCreate builds
     * a new lock and overwrites this field.
     */
    PowerManager.WakeLock wakeLock; // keeps the CPU running
    PowerManager powerManager;
    NavigationView navigationView;
    /**
     * Instantiated only so its class can build the start intent and be checked by
     * isMyServiceRunning; this object is not the running service.
     */
    private SensorService mSensorService;
    Intent mServiceIntent;
    /**
     * Set to this in onCreate and not cleared anywhere in this class, so it refers to the most
     * recently created instance.
     */
    public static MainActivity activity;
    SharedPreferences sharedPreferences;
    TextView textViewName, textViewEmail;
    CircleImageView imgprofile1;
    LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8;
    /**
     * Read once in onCreate with "" as the default. Role checks use equalsIgnoreCase, so a stored
     * "Admin" matches "admin".
     */
    String user_role, user_id, distID, Email, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        /*Action Bar Code*/
        final ActionBar ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ab.setTitle("Orchard Traders");

        // Must be loaded before the reads below and before header() and displayFirebaseRegId(),
        // which both use this field.
        sharedPreferences = PrefrenceHelper.getSchoolyPreferences(this);
        user_role = sharedPreferences.getString("user_role", "");
        user_id = sharedPreferences.getString("userId", "");
        // An empty comp_id means no company has been chosen. That blocks New Order and Add
        // Retailer for role "sale", and Visit for every role.
        distID = sharedPreferences.getString("comp_id", "");

        /*Start the background service if it isn't running yet*/
        mSensorService = new SensorService(this);
        mServiceIntent = new Intent(this, mSensorService.getClass());
        // The lookup is by class name, so a service left running from an earlier instance is not
        // sent a second start request.
        if (!isMyServiceRunning(mSensorService.getClass())) {
            startService(mServiceIntent);
        }

        activity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keeps the screen from turning off
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        // The matching release() in onDestroy runs unconditionally, so this acquire must happen on
        // every onCreate.
        wakeLock.acquire();

        ////////////////////get your layout id here///////////////////////

        btnNewOrder = (Button) findViewById(R.id.btnNewOrder);
        btnOrderHistory = (Button) findViewById(R.id.btnOrderHistory);
        btnAddRetailer = (Button) findViewById(R.id.btnAddRetailer);
        btnSelectDistributor = (Button) findViewById(R.id.btnSelectDistributor);
        btnCakeOrder = (Button) findViewById(R.id.btnCakeOrder);
        btnCakeGallery = (Button) findViewById(R.id.btnCakeGallery);
        btnCakeOrderHistory = (Button) findViewById(R.id.btnCakeOrderHistory);
        btnSales = (Button) findViewById(R.id.btnSales);
        btnDistributor = (Button) findViewById(R.id.btnDistributor);
        btnFranchise = (Button) findViewById(R.id.btnFranchise);
        btnCakeGallery1 = (Button) findViewById(R.id.btnCakeGallery1);
        btnCake = (Button) findViewById(R.id.btnCake);
        btnSalesExecutiveOrder = (Button) findViewById(R.id.btnSalesExecutiveOrder);
        btnVisit = (Button) findViewById(R.id.btnVisit);
        btnRoot = (Button) findViewById(R.id.btnRoot);
        ////////////////////Linear Layouts///////////////////////////////

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
        linearLayout6 = (LinearLayout) findViewById(R.id.linearLayout6);
        linearLayout7 = (LinearLayout) findViewById(R.id.linearLayout7);
        linearLayout8 = (LinearLayout) findViewById(R.id.linearLayout8);

        ////////////////Set Click Event/////////////////////////

        btnAddRetailer.setOnClickListener(this);
        btnNewOrder.setOnClickListener(this);
        btnOrderHistory.setOnClickListener(this);
        btnSelectDistributor.setOnClickListener(this);
        btnCakeOrder.setOnClickListener(this);
        btnCakeGallery.setOnClickListener(this);
        btnCakeOrderHistory.setOnClickListener(this);
        btnSales.setOnClickListener(this);
        btnDistributor.setOnClickListener(this);
        btnFranchise.setOnClickListener(this);
        btnCake.setOnClickListener(this);
        btnSalesExecutiveOrder.setOnClickListener(this);
        btnVisit.setOnClickListener(this);
        btnRoot.setOnClickListener(this);
        //////////////////////////Drawer Layout///////////////////////////
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setDrawerListener replaces any earlier listener. syncState then matches the toolbar icon
        // to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated on its own with no parent, so its views are found through
        // `header`. It joins the activity's view tree only at addHeaderView further down.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.nav_header_main1, null);
        textViewEmail = (TextView) header.findViewById(R.id.txtEmail);
        textViewName = (TextView) header.findViewById(R.id.txtUsername);
        imgprofile1 = (CircleImageView) header.findViewById(R.id.imgUser);

        // Depends on textViewName and textViewEmail having just been assigned from the header.
        header();

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration done, subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // Uses the application context. A push with no "message" extra shows "Push
                    // notification: null".
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };

        // Logs whatever id is stored at startup; this may be null before the first registration
        // completes.
        displayFirebaseRegId();

        navigationView.addHeaderView(header);

        // The role checks are separate ifs, each matching one role string. "sale" and any
        // unrecognised role match none of them, so the layout's default visibility stays in place.
        // For example, "DIST" matches here because of equalsIgnoreCase.
        if (user_role.equalsIgnoreCase("dist")) {
            btnAddRetailer.setVisibility(View.GONE);
            btnSelectDistributor.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);
            linearLayout6.setVisibility(View.GONE);
            // linearLayout7 is made visible explicitly only for "dist".
            linearLayout7.setVisibility(View.VISIBLE);
            linearLayout8.setVisibility(View.GONE);
            hideItem();
        }

        // "franch" keeps the rows hidden for "dist" and instead forces the three cake buttons
        // visible.
        if (user_role.equalsIgnoreCase("franch")) {
            btnAddRetailer.setVisibility(View.GONE);
            btnSelectDistributor.setVisibility(View.GONE);
            btnCakeOrder.setVisibility(View.VISIBLE);
            btnCakeGallery.setVisibility(View.VISIBLE);
            btnCakeOrderHistory.setVisibility(View.VISIBLE);
            linearLayout8.setVisibility(View.GONE);
            hideItem();
        }
        // "admin" swaps the order and cake buttons for btnSales, btnDistributor, btnCake and
        // btnFranchise, and hides rows 1 to 4 and 8.
        if (user_role.equalsIgnoreCase("admin")) {
            btnAddRetailer.setVisibility(View.GONE);
            btnSelectDistributor.setVisibility(View.GONE);
            btnCakeOrder.setVisibility(View.GONE);
            btnCakeGallery.setVisibility(View.GONE);
            btnCakeGallery1.setVisibility(View.GONE);
            btnCakeOrderHistory.setVisibility(View.GONE);
            btnNewOrder.setVisibility(View.GONE);
            btnOrderHistory.setVisibility(View.GONE);
            btnSales.setVisibility(View.VISIBLE);
            btnDistributor.setVisibility(View.VISIBLE);
            btnCake.setVisibility(View.VISIBLE);
            btnFranchise.setVisibility(View.VISIBLE);
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout8.setVisibility(View.GONE);
            hideItem();
        }
        // Runs last because it needs the header text views and btnNewOrder to be assigned.
        setTypeFace();
    }

    /**
     * Called only from the three role blocks. Each of them loses the AddRetailer drawer item, and
     * "admin" also loses Order.
     */
    private void hideItem() {
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.AddRetailer).setVisible(false);
        if (user_role.equalsIgnoreCase("admin")) {
            nav_Menu.findItem(R.id.Order).setVisible(false);
        }
    }

    /**
     * Walks the running-service list and returns true at the first entry whose fully qualified
     * class name matches. Newer Android versions return only the caller's own services here, which
     * is enough for this check.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Both fonts are loaded from assets on each call; createFromAsset throws if a file is absent.
     * Only btnNewOrder gets the semibold face.
     */
    void setTypeFace() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/myriadpro_semibold.otf");
        textViewEmail.setTypeface(font);
        textViewName.setTypeface(font);
        btnNewOrder.setTypeface(font1);
    }

    /**
     * Only delegates; cleanup is done in onPause and onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    // Fetches reg id from shared preferences
    // and logs it
    private void displayFirebaseRegId() {

        // With the null default, the log reads "Firebase reg id: null" until a token has been
        // stored under "regId".
        String regId = sharedPreferences.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onDestroy() {
        // This runs on every destroy, including finish() after navigating and configuration
        // changes. A rotation therefore stops the service and releases the wake lock, and
        // onCreate starts and acquires them again.
        stopService(mServiceIntent);
        // A wake lock is reference-counted by default, so the single acquire in onCreate is
        // balanced by this single release.
        wakeLock.release();
        Log.i("MAINACT", "onDestroy!");
        super.onDestroy();
    }

    /**
     * Public, and reads preferences each time it is called, so calling it again refreshes the
     * drawer header.
     */
    public void header() {
        name = sharedPreferences.getString("name", "");
        Email = sharedPreferences.getString("email", "");
        textViewName.setText(name);
        textViewEmail.setText(Email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered twice, once per action. LocalBroadcastManager keeps both
        // entries, and the single unregisterReceiver in onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Clears pending notifications each time the screen comes to the foreground.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so no broadcast reaches the receiver once the screen
        // is leaving the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it ask for
        // confirmation before exiting.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            new AlertDialog.Builder(this)
                    .setTitle("Orchard Traders")
                    .setMessage(getString(R.string.dialog_exit_msg))
                    .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            // finish() leads to onDestroy, which stops the service and releases
                            // the wake lock. The "no" button has a null listener, so it only
                            // dismisses the dialog.
                            finish();

                        }
                    }).setNegativeButton(getString(R.string.dialog_no), null).show();

        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Delivery does nothing, but it still falls through to close the drawer and return true.
        if (id == R.id.Delivery) {
            // nothing to open for this item
        } else if (id == R.id.Root) {
            Intent intent = new Intent(this, RootActivity.class);
            startActivity(intent);
        } else if (id == R.id.Logout) {
            // Each key is written in its own edit, and each commit writes to disk synchronously.
            // Only these three keys change, so user_role, userId and comp_id stay stored. finish()
            // keeps Back on the login screen from returning here.
            sharedPreferences.edit().putBoolean("isLoggedIn", false).commit();
            sharedPreferences.edit().putString("user_image", null).commit();
            sharedPreferences.edit().putBoolean("isSocial", false).commit();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.Order) {
            // Order and AddRetailer finish this activity. The drawer's Root item does not, so Back
            // from RootActivity opened through the drawer returns here, while btnRoot finishes
            // this screen.
            Intent intent = new Intent(this, OrderHistory.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.AddRetailer) {
            Intent intent = new Intent(this, AddRetailerActivity.class);
            startActivity(intent);
            finish();
        }

        // Also runs after finish(), closing the drawer as the activity goes away.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNewOrder:
                // Every case checks the network first and shows the internet_connection string
                // when it is unavailable.
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    // The local table and the stored retailer id and name are cleared before any
                    // role check. For "sale" with an empty comp_id, the table is therefore wiped,
                    // a toast is shown and the screen stays open.
                    DatabaseOperations.DeleteTable(this);
                    sharedPreferences.edit().putString("retailer_id", "").commit();
                    sharedPreferences.edit().putString("retailer_name", "").commit();

                    if (user_role.equalsIgnoreCase("sale")) {
                        if (!ObjectUtility.isNullOrEmpty(distID)) {
                            Intent intent = new Intent(this, CategoryMainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            CommonFunctions.t("Select Company First...!!!", this);
                        }
                    }

                    // Unlike "sale", the "dist" and "franch" roles skip the company check. At most
                    // one of the three ifs matches a given role.
                    if (user_role.equalsIgnoreCase("dist")) {
                        Intent intent = new Intent(this, CategoryMainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    if (user_role.equalsIgnoreCase("franch")) {
                        Intent intent = new Intent(this, CategoryMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnCakeOrder:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(this, CakeOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnCakeOrderHistory:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(this, CakeOrderHistoryActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnCakeGallery:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(this, MainCategoryActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;

            case R.id.btnOrderHistory:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(this, OrderHistory.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnAddRetailer:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    // Same role gating as New Order, but nothing is cleared before the check.
                    if (user_role.equalsIgnoreCase("sale")) {
                        if (!ObjectUtility.isNullOrEmpty(distID)) {
                            Intent intent = new Intent(this, AddRetailerActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            CommonFunctions.t("Select Company First...!!!", this);
                        }
                    }
                    if (user_role.equalsIgnoreCase("dist")) {
                        Intent intent = new Intent(this, AddRetailerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (user_role.equalsIgnoreCase("franch")) {
                        Intent intent = new Intent(this, AddRetailerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }

                break;
            case R.id.btnCake:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(this, AdminCakeOrderHistory.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnSales:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    // Only the Sales path sets AdminOrderHistoryDetail.flag; the Distributor and
                    // Franchise paths leave it at whatever value it already has. All three store a
                    // different "ordertype" ("Sales", "Distri", "Franchise") and then open the
                    // same SalesOrderForAdminActivity.
                    AdminOrderHistoryDetail.flag = true;
                    sharedPreferences.edit().putString("ordertype", "Sales").commit();
                    Intent intent = new Intent(MainActivity.this, SalesOrderForAdminActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnDistributor:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    sharedPreferences.edit().putString("ordertype", "Distri").commit();
                    Intent intent = new Intent(MainActivity.this, SalesOrderForAdminActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnFranchise:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    sharedPreferences.edit().putString("ordertype", "Franchise").commit();
                    Intent intent = new Intent(MainActivity.this, SalesOrderForAdminActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnSalesExecutiveOrder:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, SalesOrderForDistributorActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnSelectDistributor:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, SelectCompanyActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnVisit:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    // Visit requires a company for every role, not just "sale".
                    if (!ObjectUtility.isNullOrEmpty(distID)) {
                        Intent intent = new Intent(MainActivity.this, SalesVisitActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CommonFunctions.t("Select Company First...!!!", this);
                    }

                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
            case R.id.btnRoot:
                if (CommonFunctions.isNetworkAvailable(MainActivity.this)) {
                    // Unlike the drawer's Root item, this path finishes the dashboard after
                    // opening RootActivity.
                    Intent intent = new Intent(this, RootActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonFunctions.t(getString(R.string.internet_connection), MainActivity.this);
                }
                break;
        }
    }
}
