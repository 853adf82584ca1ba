/*
 * Checks that an admin sees each kind of order in its own list and detail. Orders are placed
 * through the app as a salesman, a distributor and a franchise, one each, and each is 344.40.
 * Then, as the admin, the test opens Home, taps the Sales, Distributor or Franchise button, finds
 * only that order in the list and opens its two-line detail. Only the sales detail shows the
 * retailer and company block; the other two hide it. A second test checks the messages the list
 * and the detail give when the server is silent.
 */
package com.cyvetix.sainathgroup.sales_order_for_admin;

import android.view.View;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.order_history.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyvetix.sainathgroup.order_history.OrderSteps.placeOrder;
import static com.cyvetix.sainathgroup.TestSupport.text;
import static com.cyvetix.sainathgroup.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderForAdminTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void adminSeesEachKindOfOrderInItsOwnListAndDetail() {
        TestSupport.loggedInAs("sale", "11");
        // The salesman's order needs a company and a retailer. These ids later show as Shree
        // Ganesh Stores and Godavari Agencies in the detail.
        TestSupport.putPref("comp_id", "21");
        TestSupport.putPref("retailer_id", "101");
        // Each placeOrder() empties the cart and places the same two lines. The stored user
        // decides which list the order falls into.
        String saleOrder = placeOrder();
        TestSupport.loggedInAs("dist", "21");
        String distOrder = placeOrder();
        TestSupport.loggedInAs("franch", "31");
        String franchOrder = placeOrder();
        TestSupport.loggedInAs("admin", "41");

        AdminOrderHistoryDetail sale = openOnly(R.id.btnSales, "Sales Order", saleOrder);
        assertEquals("Shree Ganesh Stores", text(sale, R.id.txtUsername));
        assertEquals("Godavari Agencies", text(sale, R.id.txtAddress));
        // The rupee sign is followed by 344.40, the sum of the two lines' grand totals: 210.0 +
        // 134.4.
        assertEquals("\u20b9 344.40", text(sale, R.id.txtPrice));
        OrderSteps.assertShares(sale);
        // Back from the detail must start the list activity again, not merely finish.
        sale.onBackPressed();
        assertEquals(SalesOrderForAdminActivity.class.getName(),
                shadowOf(sale).getNextStartedActivity().getComponent().getClassName());

        AdminOrderHistoryDetail dist = openOnly(R.id.btnDistributor, "Distributor Order", distOrder);
        // Distributor and franchise orders have no retailer, so the upper block is hidden.
        assertEquals(View.GONE, dist.findViewById(R.id.layoutUpper).getVisibility());
        AdminOrderHistoryDetail franch = openOnly(R.id.btnFranchise, "Franchise Order", franchOrder);
        assertEquals(View.GONE, franch.findViewById(R.id.layoutUpper).getVisibility());
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpWithAMessageOnTheListAndTheDetail() {
        TestSupport.loggedInAs("admin", "41");
        // The list and the detail read the order type and order id from preferences, so both must
        // be set before either screen starts.
        TestSupport.putPref("ordertype", "Sales");
        TestSupport.putPref("order_id", "1001");
        TestSupport.silentServer();
        TestSupport.start(SalesOrderForAdminActivity.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down please try later..");
        TestSupport.start(AdminOrderHistoryDetail.class);
        // The detail's wording differs from the list's (capital P, "again"), so each toast is
        // matched exactly.
        TestSupport.waitForDialogGoneAndToast("Webserver is down Please try again later....");
    }

    /** From Home, the button's list holds just that order; its row opens the detail with both lines. */
    private static AdminOrderHistoryDetail openOnly(int button, String title, String orderNo) {
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, button);
        SalesOrderForAdminActivity list = TestSupport.next(home, SalesOrderForAdminActivity.class);
        assertEquals(title, list.getSupportActionBar().getTitle());
        // The list must hold exactly one row, which proves the other two kinds of order are
        // filtered out.
        View row = rows(list, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order Id :" + orderNo, text(row, R.id.txtOrderId));
        row.performClick();
        AdminOrderHistoryDetail detail = TestSupport.next(list, AdminOrderHistoryDetail.class);
        rows(detail, 2);
        assertEquals(orderNo, text(detail, R.id.txtOrderID));
        // Row 1 is the second line, Chiwda 500g, in the order placeOrder inserted the lines.
        assertEquals("Chiwda 500g", text(((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(1).itemView, R.id.txtProductName));
        return detail;
    }
}
