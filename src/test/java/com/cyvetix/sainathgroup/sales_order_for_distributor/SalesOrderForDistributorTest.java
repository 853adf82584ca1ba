/*
 * Checks what a distributor sees of the salesmen's orders. The orders come from placeOrder() with
 * company and retailer preferences set. The distributor's list must hold only the orders for its
 * own company, and a row opens the order's detail with its two lines and a share action; back from
 * the detail goes to the list, and back from the list goes to Home. Other tests point the server
 * URL property at a local HTTP server, a silent server or a closed port to check the date
 * formatting and the error messages.
 */
package com.cyvetix.sainathgroup.sales_order_for_distributor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.order_history.OrderSteps;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static com.cyvetix.sainathgroup.order_history.OrderSteps.placeOrder;
import static com.cyvetix.sainathgroup.TestSupport.text;
import static com.cyvetix.sainathgroup.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderForDistributorTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void distributorSeesSalesmansOrdersForItsCompanyOnlyAndOpensThemWithTheirLines() {
        TestSupport.loggedInAs("sale", "11");
        TestSupport.putPref("comp_id", "21");
        TestSupport.putPref("retailer_id", "101");
        String forGodavari = placeOrder();
        // The second order goes to company 22 with another retailer, so it must not appear for
        // distributor 21.
        TestSupport.putPref("comp_id", "22");
        TestSupport.putPref("retailer_id", "103");
        placeOrder();
        TestSupport.loggedInAs("dist", "21");

        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnSalesExecutiveOrder);
        SalesOrderForDistributorActivity list = TestSupport.next(home, SalesOrderForDistributorActivity.class);
        View row = rows(list, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order Id :" + forGodavari, text(row, R.id.txtOrderId));
        assertEquals("Retailer Name : Shree Ganesh Stores", text(row, R.id.txtRetailer));
        // The row prints the amount right after the colon with no space: 344.40, the same total as
        // the detail.
        assertEquals("Payed Amount :344.40", text(row, R.id.txtPayedAmount));
        row.performClick();

        DistributorOrderHistoryDetail detail = TestSupport.next(list, DistributorOrderHistoryDetail.class);
        RecyclerView lines = rows(detail, 2);
        assertEquals(forGodavari, text(detail, R.id.txtOrderID));
        assertEquals("Shree Ganesh Stores", text(detail, R.id.txtUsername));
        assertEquals("\u20b9 344.40", text(detail, R.id.txtPrice));
        assertEquals("12%", text(lines.findViewHolderForAdapterPosition(1).itemView, R.id.txtGst));
        OrderSteps.assertShares(detail);

        detail.onBackPressed();
        // Back from the detail starts the list again, so a new list instance is taken before
        // testing its own back press.
        list = TestSupport.next(detail, SalesOrderForDistributorActivity.class);
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void distributorWithoutSalesmanOrdersIsToldSo() {
        // Each test starts from a fresh server, so distributor 22 has no orders here.
        TestSupport.loggedInAs("dist", "22");
        SalesOrderForDistributorActivity list = TestSupport.start(SalesOrderForDistributorActivity.class);
        TestSupport.waitForToast("No orders found");
        // The toast alone is not enough: the list must also show no rows.
        assertEquals(0, rows(list, 0).getChildCount());
    }

    /** The server replacement dates each order today, so a zero date comes from a server that answers only it. */
    @Test
    public void anOrderWithAZeroDateIsListedWithAnInvalidMonth() throws Exception {
        TestSupport.loggedInAs("dist", "21");
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same single-order reply, so the request's path and parameters do not
        // matter.
        server.createContext("/", exchange -> {
            byte[] body = ("{\"status\":true,\"data\":[{\"ordno\":\"1001\",\"trandate\":\"0000-00-00 00:00:00\","
                    + "\"amount\":\"344.40\",\"shop_name\":\"Shree Ganesh Stores\"}]}").getBytes("UTF-8");
            // The fixed length passed with the status becomes the Content-Length, and close() ends
            // the exchange so the client's read can finish.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            SalesOrderForDistributorActivity list = TestSupport.start(SalesOrderForDistributorActivity.class);
            // The zero date prints day 00, then "invalid" in place of a month name for month 0,
            // then year 0000.
            assertEquals("Date :00 invalid 0000", text(rows(list, 1).getChildAt(0), R.id.txtDate));
        } finally {
            // Stopping with a zero delay frees the port at once, even if the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aServerThatNeverAnswersTheDetailIsGivenUpWithAMessage() {
        TestSupport.loggedInAs("dist", "21");
        // The detail reads the order id from preferences, so it must be set before the activity
        // starts.
        TestSupport.putPref("order_id", "1001");
        TestSupport.silentServer();
        TestSupport.start(DistributorOrderHistoryDetail.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down Please try again later....");
    }

    @Test
    public void unreachableServerIsReported() {
        TestSupport.loggedInAs("dist", "21");
        String url = System.getProperty("server.url");
        // Nothing listens on loopback port 1, so the connection is refused instead of timing out.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            TestSupport.start(SalesOrderForDistributorActivity.class);
            TestSupport.waitForToast("Webserver is down Please try again later....");
        } finally {
            // Puts back the earlier URL, or removes the property if there was none, so later tests
            // are not sent to the closed port.
            if (url == null) {
                System.clearProperty("server.url");
            } else {
                System.setProperty("server.url", url);
            }
        }
    }
}
