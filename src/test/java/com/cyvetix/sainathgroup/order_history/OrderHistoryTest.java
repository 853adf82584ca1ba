/*
 * Checks the order history list and detail for a salesman's order and for a distributor's order,
 * each placed through OrderSteps.placeOrder before the history is opened from Home. For the
 * salesman, the date fields filter the list: a range that starts tomorrow shows no rows and a
 * toast, and moving the start back to today brings the order back. The detail then shows the
 * order's header and its two lines with their taxes. For the distributor, retailer information is
 * hidden in both the row and the detail.
 */
package com.cyvetix.sainathgroup.order_history;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.cyvetix.sainathgroup.order_history.OrderSteps.placeOrder;
import static com.cyvetix.sainathgroup.TestSupport.text;
import static com.cyvetix.sainathgroup.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void salesmansOrderShowsInHistoryKeptOrDroppedByDatesAndOpensWithItsLines() {
        TestSupport.loggedInAs("sale", "11");
        // A salesman's order is placed for a company and a retailer, both set here before
        // placeOrder; the row below expects the names that belong to retailer 101.
        TestSupport.putPref("comp_id", "21");
        TestSupport.putPref("retailer_id", "101");
        String orderNo = placeOrder();

        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnOrderHistory);
        OrderHistory history = TestSupport.next(home, OrderHistory.class);
        View row = rows(history, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order Id :" + orderNo, text(row, R.id.txtOrderId));
        assertEquals("Retailer Name : Ganesh More", text(row, R.id.txtRetailer));
        assertEquals("Shop Name : Shree Ganesh Stores", text(row, R.id.txtDistributor));
        assertEquals("Payed Amount :344.40", text(row, R.id.txtPayedAmount));

        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A range from tomorrow to tomorrow leaves out an order placed today, so the list empties
        // and the toast appears.
        pickDate(history, R.id.etxt_fromdate, tomorrow);
        pickDate(history, R.id.etxt_todate, tomorrow);
        TestSupport.click(history, R.id.txtView);
        TestSupport.waitForToast("Yet you do not order anything...!!!");
        assertEquals(0, rows(history, 0).getChildCount());

        // Only the start date moves back, so the range today to tomorrow takes in the order again.
        pickDate(history, R.id.etxt_fromdate, today);
        TestSupport.click(history, R.id.txtView);
        RecyclerView list = rows(history, 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        OrderHistoryDetail detail = TestSupport.next(history, OrderHistoryDetail.class);
        RecyclerView lines = rows(detail, 2);
        assertEquals(orderNo, text(detail, R.id.txtOrderID));
        assertEquals("Shree Ganesh Stores", text(detail, R.id.txtUsername));
        assertEquals("Shop 4, College Road, Nashik", text(detail, R.id.txtAddress));
        assertEquals("\u20b9 344.40", text(detail, R.id.txtPrice));
        View first = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Butter Cookies 200g", text(first, R.id.txtProductName));
        assertEquals("2", text(first, R.id.txtQuantity));
        assertEquals("100", text(first, R.id.txtRate));
        assertEquals("200.00", text(first, R.id.txtSubTotal));
        assertEquals("5%", text(first, R.id.txtGst));
        // The line's 5% GST on 200.00 gives 210.00, the same figures checkout shows for this
        // product.
        assertEquals("210.00", text(first, R.id.txtGrandTotal));
        assertEquals("Chiwda 500g", text(lines.findViewHolderForAdapterPosition(1).itemView, R.id.txtProductName));

        OrderSteps.assertShares(detail);
    }

    @Test
    public void distributorsOwnOrderOpensFromTheDrawerWithoutRetailerRowsAndFromItsOwnDetailCall() {
        TestSupport.loggedInAs("dist", "21");
        String orderNo = placeOrder();

        MainActivity home = TestSupport.start(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Order, 0);
        // The drawer's Order item opens the same history screen that the salesman reaches from a
        // Home button.
        OrderHistory history = TestSupport.next(home, OrderHistory.class);
        RecyclerView list = rows(history, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order Id :" + orderNo, text(row, R.id.txtOrderId));
        assertEquals(View.GONE, row.findViewById(R.id.txtRetailer).getVisibility());
        row.performClick();

        OrderHistoryDetail detail = TestSupport.next(history, OrderHistoryDetail.class);
        rows(detail, 2);
        assertEquals(orderNo, text(detail, R.id.txtOrderID));
        // For a distributor's own order the detail hides layoutUpper, just as the list row hides
        // the retailer.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutUpper).getVisibility());
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpWithAMessage() {
        TestSupport.loggedInAs("sale", "11");
        TestSupport.silentServer();
        TestSupport.start(OrderHistory.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down please try later..");
    }

    private static void pickDate(OrderHistory history, int field, Calendar day) {
        TestSupport.click(history, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month updateDate takes, so it passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's listener, so the field holds the date before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
