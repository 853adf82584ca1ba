/*
 * Checks a franchise's own cake order history. Two orders placed from Home through CakeSteps.order
 * appear as two rows in the order they were placed, numbered 501 and 502, and tapping the second
 * opens its detail with the values CakeSteps.fill entered. Back presses then walk from the detail
 * to the list and from the list to Home. A separate test starts the detail directly after
 * TestSupport.silentServer() and expects the loading dialog to go, followed by a toast.
 */
package com.cyvetix.sainathgroup.cake_order_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.cake_order.CakeSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CakeOrderHistoryTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("franch", "31");
    }

    @Test
    public void franchiseSeesItsTwoCakeOrdersAndTheirDetails() {
        MainActivity home = TestSupport.start(MainActivity.class);
        // Each order ends on a new Home activity, so the variable is reassigned to keep clicking
        // on the activity in front.
        home = CakeSteps.order(home, "Asha Kale", "Black Forest");
        home = CakeSteps.order(home, "Ravi Jadhav", "White Rose Tier");

        TestSupport.click(home, R.id.btnCakeOrderHistory);
        CakeOrderHistoryActivity history = TestSupport.next(home, CakeOrderHistoryActivity.class);
        final RecyclerView list = history.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = CakeSteps.row(list, 0);
        assertEquals("Order Id : 501", TestSupport.text(first, R.id.txtOrderId));
        assertEquals("Cutomer Name : Asha Kale", TestSupport.text(first, R.id.txtCustomerName));
        assertEquals("Delivery Place : Shop counter", TestSupport.text(first, R.id.txtDeliveryPlace));
        // The pattern takes a two-digit day, a month word in any script's letters and a four-digit
        // year, so it holds for whichever date the row carries.
        assertTrue(TestSupport.text(first, R.id.txtDate).matches("Date : \\d\\d \\p{L}+ \\d{4}"));
        View second = CakeSteps.row(list, 1);
        assertEquals("Order Id : 502", TestSupport.text(second, R.id.txtOrderId));

        second.performClick();
        final CakeOrderHistoryDetail detail = TestSupport.next(history, CakeOrderHistoryDetail.class);
        TestSupport.waitUntil(() -> "502".equals(TestSupport.text(detail, R.id.txtOrderID)));
        assertEquals("Ravi Jadhav", TestSupport.text(detail, R.id.txtUsername));
        assertEquals("White Rose Tier", TestSupport.text(detail, R.id.txtCakeName));
        assertEquals("1 Kg", TestSupport.text(detail, R.id.txtWeight));
        // CakeSteps.fill calls updateDate(2030, 11, 24); the picker's month is zero-based, so 11
        // is December and the detail shows 24-12-2030, while updateTime(17, 30) gives 17:30.
        assertEquals("24-12-2030", TestSupport.text(detail, R.id.cake_delivary_date));
        assertEquals("17:30", TestSupport.text(detail, R.id.cake_delivary_time));

        detail.onBackPressed();
        history = TestSupport.next(detail, CakeOrderHistoryActivity.class);
        history.onBackPressed();
        TestSupport.next(history, MainActivity.class);
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpOnTheDetail() {
        TestSupport.putPref("order_id", "501");
        TestSupport.silentServer();
        TestSupport.start(CakeOrderHistoryDetail.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down Please try again later....");
    }
}
