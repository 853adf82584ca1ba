/*
 * Checks the admin's cake order screens against orders a franchise places through CakeSteps. The
 * first test logs in as the franchise, orders one cake and returns Home, then logs in as admin and
 * expects that order as the only row of the list; tapping the row opens a detail with the same
 * customer, cake and mobile number. The second test starts the list and the detail directly after
 * TestSupport.silentServer(), and expects each screen to close its loading dialog and show its own
 * toast.
 */
package com.cyvetix.sainathgroup.cake_order_for_admin;

import android.support.v7.widget.RecyclerView;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.cake_order.CakeSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdminCakeOrderTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void adminSeesTheFranchisesCakeOrdersAndADetail() {
        TestSupport.loggedInAs("franch", "31");
        MainActivity home = TestSupport.start(MainActivity.class);
        CakeSteps.order(home, "Asha Kale", "Black Forest");

        TestSupport.loggedInAs("admin", "41");
        home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnCake);
        AdminCakeOrderHistory orders = TestSupport.next(home, AdminCakeOrderHistory.class);
        final RecyclerView list = orders.findViewById(R.id.recycler_view);
        // The list fills only after its request returns, so the row count is polled rather than
        // read once.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Cutomer Name : Asha Kale", TestSupport.text(CakeSteps.row(list, 0), R.id.txtCustomerName));

        CakeSteps.row(list, 0).performClick();
        final AdminCakeOrderHistoryDetail detail = TestSupport.next(orders, AdminCakeOrderHistoryDetail.class);
        // The detail loads asynchronously, so the test waits for its order id before checking
        // other fields, which would otherwise still be empty; 501 is the id the first cake order
        // gets in these tests.
        TestSupport.waitUntil(() -> "501".equals(TestSupport.text(detail, R.id.txtOrderID)));
        assertEquals("Asha Kale", TestSupport.text(detail, R.id.txtUsername));
        assertEquals("Black Forest", TestSupport.text(detail, R.id.txtCakeName));
        assertEquals("9812345678", TestSupport.text(detail, R.id.txtMobile));
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpOnTheListAndTheDetail() {
        TestSupport.loggedInAs("admin", "41");
        TestSupport.putPref("order_id", "501");
        TestSupport.silentServer();
        TestSupport.start(AdminCakeOrderHistory.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down please try later..");
        TestSupport.start(AdminCakeOrderHistoryDetail.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down Please try again later....");
    }
}
