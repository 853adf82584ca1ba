/*
 * Robolectric tests of the home screen, MainActivity, with TestSupport.freshServer called before
 * each test. Each test logs in as a role and starts MainActivity, then reads which of the fifteen
 * listed buttons and which drawer items are visible. The tests also check that drawer items start
 * the right screens and that logout leads back to a login screen that stays open. The last test
 * checks that back asks for confirmation and that a SensorService and a wake lock are live while
 * the screen lives and released once it is destroyed.
 */
package com.cyvetix.sainathgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.cyvetix.sainathgroup.Login.LoginActivity;
import com.cyvetix.sainathgroup.add_retailer.AddRetailerActivity;
import com.cyvetix.sainathgroup.order_history.OrderHistory;
import com.cyvetix.sainathgroup.root.RootActivity;
import com.cyvetix.sainathgroup.service.SensorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The order of this array sets the order of shownButtons' result, which the expected lists in
     * the tests follow.
     */
    private static final int[] BUTTONS = {R.id.btnSelectDistributor, R.id.btnAddRetailer, R.id.btnVisit,
            R.id.btnRoot, R.id.btnNewOrder, R.id.btnOrderHistory, R.id.btnSalesExecutiveOrder,
            R.id.btnCakeOrder, R.id.btnCakeOrderHistory, R.id.btnCakeGallery, R.id.btnCakeGallery1,
            R.id.btnSales, R.id.btnDistributor, R.id.btnFranchise, R.id.btnCake};

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static List<String> shownButtons(MainActivity home) {
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            // Every id must exist in the layout; a missing one gives null, and the isShown call
            // then throws.
            Button button = home.findViewById(id);
            // isShown is true only when the button and all its ancestors are visible and it is
            // attached, so a hidden parent hides its buttons too.
            if (button.isShown()) {
                shown.add(button.getText().toString());
            }
        }
        return shown;
    }

    private static List<String> shownDrawerItems(MainActivity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // The visibility of the menu item, not of any view, decides whether a drawer entry
            // counts.
            if (menu.getItem(i).isVisible()) {
                shown.add(menu.getItem(i).getTitle().toString());
            }
        }
        return shown;
    }

    private static MainActivity homeOf(String role, String userId) {
        TestSupport.loggedInAs(role, userId);
        return TestSupport.start(MainActivity.class);
    }

    @Test
    public void eachRoleSeesItsButtonsAndDrawerItems() {
        // Each role starts its own MainActivity; the lists compare text and order, so a renamed or
        // moved button also fails.
        MainActivity sale = homeOf("sale", "11");
        assertEquals(Arrays.asList("Select Distributor", "Add Retailer", "Visit", "Root", "New Order", "Order History"),
                shownButtons(sale));
        assertEquals(Arrays.asList("Order", "Add Retailer", "Delivery", "Root", "Logout"), shownDrawerItems(sale));

        MainActivity dist = homeOf("dist", "21");
        assertEquals(Arrays.asList("New Order", "Order History", "Sales Executive Order"), shownButtons(dist));
        assertEquals(Arrays.asList("Order", "Delivery", "Root", "Logout"), shownDrawerItems(dist));

        MainActivity franch = homeOf("franch", "31");
        assertEquals(Arrays.asList("New Order", "Order History", "Cake Order", "Cake Order History", "Cake Gallery"),
                shownButtons(franch));
        assertEquals(Arrays.asList("Order", "Delivery", "Root", "Logout"), shownDrawerItems(franch));

        MainActivity admin = homeOf("admin", "41");
        assertEquals(Arrays.asList("Sales", "Distributor", "Franchise", "Cake"), shownButtons(admin));
        assertEquals(Arrays.asList("Delivery", "Root", "Logout"), shownDrawerItems(admin));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity home = homeOf("sale", "11");
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel: the item at index i must start the class at index i.
        int[] items = {R.id.Root, R.id.Order, R.id.AddRetailer};
        Class<?>[] screens = {RootActivity.class, OrderHistory.class, AddRetailerActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own item started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartShowsLogin() {
        MainActivity home = homeOf("sale", "11");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Logout, 0);
        // Logout must finish home, and the next started activity must be a LoginActivity that is
        // still running.
        assertTrue(home.isFinishing());
        LoginActivity login = TestSupport.next(home, LoginActivity.class);
        assertFalse(login.isFinishing());

        LoginActivity nextStart = TestSupport.start(LoginActivity.class);
        assertFalse(nextStart.isFinishing());
        assertTrue(nextStart.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void backAsksBeforeLeavingAndTheServiceAndWakeLockLastWhileHomeLives() {
        TestSupport.loggedInAs("dist", "21");
        // setup drives create through resume, the point by which the wake lock must be held and
        // SensorService started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // The latest wake lock is kept so it can be checked again after destroy.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SensorService.class.getName(), service.getComponent().getClassName());

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing the negative button closes the dialog and leaves home running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Driving pause, stop and destroy is what must stop SensorService and release the wake
        // lock.
        controller.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(SensorService.class.getName(), stopped.getComponent().getClassName());
        assertFalse("the wake lock outlives Home", wakeLock.isHeld());
    }
}
