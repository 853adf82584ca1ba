/*
 * Drives a new order end to end for each kind of login. The sales user must pick a retailer from a
 * filtered drop-down, while the distributor and the franchise order without one. Each successful
 * path runs orderTwoDeleteOneAndPlace, which adds two products, checks line and total prices in
 * checkout, deletes one line, places the order and checks the number shown and the emptied cart.
 * Other tests check that a missing or unmatched retailer keeps the sales user on the categories
 * screen, and that recreating the order summary keeps its number.
 */
package com.cyvetix.sainathgroup.category_main;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.cyvetix.sainathgroup.Order_status.OrderStatusActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.checkout.ProductCheckoutActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.product.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.cyvetix.sainathgroup.TestSupport.rows;
import static com.cyvetix.sainathgroup.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New order as Home leaves it (cart and retailer cleared): categories, products, checkout, order.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Robolectric's MediaPlayer shadow needs media info for every data source it is given;
        // this supplies a 100 ms duration and no preparation delay for any source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestSupport.putPref("retailer_id", "");
        TestSupport.putPref("retailer_name", "");
    }

    @Test
    public void salesUserOrdersForTheRetailerPicked() {
        TestSupport.loggedInAs("sale", "11");
        pickCompany();
        CategoryMainActivity categories = TestSupport.start(CategoryMainActivity.class);
        // The title joins the prefs that pickCompany stored: cityname, then comp_name, then
        // warehouseName in brackets.
        assertEquals("Nashik-Godavari Agencies-(Nashik Road Warehouse)", categories.getSupportActionBar().getTitle());
        AutoCompleteTextView retailer = (AutoCompleteTextView) categories.findViewById(R.id.txtRetailer);
        // Both retailers must be loaded before typing, or the filter below would run on an
        // incomplete list.
        TestSupport.waitUntil(() -> retailer.getAdapter() != null && retailer.getAdapter().getCount() == 2);
        // Types part of the shop name and taps the one suggestion in the drop-down.
        retailer.setText("Laxmi");
        // Laxmi matches only one of the two retailers, and filtering finishes off the main thread,
        // so the count is polled.
        TestSupport.waitUntil(() -> retailer.getAdapter().getCount() == 1);
        retailer.showDropDown();
        ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
        // The click is made only once the drop-down has laid out its one row.
        TestSupport.waitUntil(() -> dropDown.getListView().getChildCount() == 1);
        dropDown.performItemClick(0);
        assertEquals("Laxmi Kirana Main Road, Panchava", retailer.getText().toString());
        // Picking the suggestion is what stores that retailer's id, 102, in preferences.
        assertEquals("102", TestSupport.pref("retailer_id"));

        // Three categories are shown, and no product search is used.
        orderTwoDeleteOneAndPlace(categories, 3, null);
    }

    @Test
    public void distributorOrdersWithoutARetailer() {
        TestSupport.loggedInAs("dist", "21");
        CategoryMainActivity categories = TestSupport.start(CategoryMainActivity.class);
        assertEquals("Category", categories.getSupportActionBar().getTitle());
        // Unlike the sales user, the distributor gets no retailer field.
        assertEquals(View.GONE, categories.findViewById(R.id.txtLayoutName).getVisibility());
        // Searching nank narrows the product list to one row, so Nankhatai is added from position
        // 0.
        orderTwoDeleteOneAndPlace(categories, 3, "nank");
    }

    @Test
    public void franchiseOrdersWithoutARetailer() {
        TestSupport.loggedInAs("franch", "31");
        CategoryMainActivity categories = TestSupport.start(CategoryMainActivity.class);
        // Searching bisc leaves one category shown, which is why 1 is passed as the shown count
        // below.
        TestSupport.search(categories, R.id.toolbarCustomerList, "bisc");
        orderTwoDeleteOneAndPlace(categories, 1, null);
    }

    @Test
    public void salesUserWithoutARetailerStaysOnCategories() {
        TestSupport.loggedInAs("sale", "11");
        pickCompany();
        CategoryMainActivity categories = TestSupport.start(CategoryMainActivity.class);
        AutoCompleteTextView retailer = (AutoCompleteTextView) categories.findViewById(R.id.txtRetailer);
        // With the retailer box empty, tapping a category sets the box's error to Required.
        rows(categories, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Required", String.valueOf(retailer.getError()));

        retailer.setText("Someone typed");
        // Text that matches no suggestion gets a toast instead, and neither tap starts an
        // activity.
        rows(categories, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Please Select Valid Retailer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(categories).getNextStartedActivity());
    }

    @Test
    public void turningTheOrderSummaryKeepsItsNumberAndPlacesNoSecondOrder() {
        TestSupport.loggedInAs("franch", "31");
        // A cart line is inserted directly so the summary screen can be built without going
        // through checkout.
        DatabaseOperations.insertProductToCart(RuntimeEnvironment.getApplication(),
                "3001", "Chiwda 500g", "135", "1", "135.0", "151.2", "16.2", "6");
        ActivityController<OrderStatusActivity> status = Robolectric.buildActivity(OrderStatusActivity.class).setup();
        TestSupport.waitUntil(() -> text(status.get(), R.id.txtOrderNo).equals("Your Order Number is :1001"));
        // recreate() builds a new instance, as a configuration change would; once its field has
        // text again, it must still read 1001.
        status.recreate();
        TestSupport.waitUntil(() -> !text(status.get(), R.id.txtOrderNo).isEmpty());
        assertEquals("Your Order Number is :1001", text(status.get(), R.id.txtOrderNo));
    }

    private static void pickCompany() {
        TestSupport.putPref("comp_id", "21");
        TestSupport.putPref("comp_name", "Godavari Agencies");
        TestSupport.putPref("warehouseName", "Nashik Road Warehouse");
        TestSupport.putPref("cityname", "Nashik");
    }

    /**
     * Opens Biscuits (the first of the shown categories), adds Butter Cookies 100 x 2 and Nankhatai 80 x 3 (the
     * latter after searching productQuery, if given, then closing the search), checks both in
     * checkout, deletes Nankhatai, places the order and checks the number the dialog shows.
     */
    private static void orderTwoDeleteOneAndPlace(CategoryMainActivity categories, int shown, String productQuery) {
        // Biscuits is the first row, whether three categories are shown or a search has left only
        // one.
        rows(categories, shown).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProductListActivity products = TestSupport.next(categories, ProductListActivity.class);
        // Butter Cookies is the first of the two products. Its quantity of 2 still makes the
        // counter 1, because the counter counts cart lines rather than units.
        add(rows(products, 2), 0, "100", "2");
        assertEquals("1", text(products, R.id.txtCartCounter));
        if (productQuery != null) {
            TestSupport.search(products, R.id.toolbarProductList, productQuery);
            add(rows(products, 1), 0, "80", "3");
            // Closing the search must hide it and bring back both products, where Nankhatai is
            // again second.
            assertEquals(View.GONE, TestSupport.toggleSearch(products, R.id.toolbarProductList).getVisibility());
            rows(products, 2);
        } else {
            // Without a search, Nankhatai is the second row.
            add(rows(products, 2), 1, "80", "3");
        }
        assertEquals("2", text(products, R.id.txtCartCounter));

        TestSupport.click(products, R.id.fabShopping);
        ProductCheckoutActivity checkout = TestSupport.next(products, ProductCheckoutActivity.class);
        RecyclerView lines = rows(checkout, 2);
        assertEquals("2: Items", text(checkout, R.id.txtShowProductCount));
        // Each line's price includes 5% GST: 100 x 2 = 200 becomes 210.00, and 80 x 3 = 240
        // becomes 252.00, so the total is 462.00.
        assertEquals("Total: 462.00", text(checkout.findViewById(R.id.bottombar), R.id.txtTotalPrice));
        View first = lines.findViewHolderForAdapterPosition(0).itemView;
        View second = lines.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Butter Cookies 200g", text(first, R.id.txtName));
        assertEquals("\u20b9 200.0", text(first, R.id.txtTotalPrice));
        assertEquals("\u20b9210.00", text(first, R.id.txtGrantPrice1));
        // Tapping btnhide shows the hide section, where the 10.00 of GST on 200 appears as two
        // halves of 5.00.
        first.findViewById(R.id.btnhide).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.hide).getVisibility());
        assertEquals("+ \u20b95.00", text(first, R.id.txtGst1));
        assertEquals("+ \u20b95.00", text(first, R.id.txtGst2));
        assertEquals("Nankhatai 250g", text(second, R.id.txtName));
        assertEquals("\u20b9252.00", text(second, R.id.txtGrantPrice1));

        second.findViewById(R.id.txtDelete).performClick();
        // Deleting Nankhatai leaves one line and takes its 252.00 off the total, leaving 210.00.
        assertEquals(1, rows(checkout, 1).getAdapter().getItemCount());
        assertEquals("1: Items", text(checkout, R.id.txtShowProductCount));
        assertEquals("Total: 210.00", text(checkout.findViewById(R.id.bottombar), R.id.txtTotalPrice));

        // Tapping the bottom bar places the order with the one remaining line.
        TestSupport.click(checkout, R.id.bottombar);
        OrderStatusActivity status = TestSupport.next(checkout, OrderStatusActivity.class);
        assertEquals("Total Amount : \u20b9 210.00", text(status, R.id.txtOrderPrice));
        // The order number appears only after the order request returns, so the text is polled for
        // its prefix; the dialog then repeats the same text.
        TestSupport.waitUntil(() -> text(status, R.id.txtOrderNo).startsWith("Your Order Number is :"));
        String orderNo = text(status, R.id.txtOrderNo).substring("Your Order Number is :".length());
        assertEquals("1001", orderNo);
        Dialog placed = ShadowDialog.getLatestDialog();
        assertTrue(placed.isShowing());
        assertEquals("Your Order Number is :1001", ((TextView) placed.findViewById(R.id.txtOrderId)).getText().toString());

        // Confirming the dialog closes it, empties the local cart and sends the user back to the
        // categories.
        placed.findViewById(R.id.btnSend).performClick();
        assertFalse(placed.isShowing());
        assertEquals(0, DatabaseOperations.getProductCount(RuntimeEnvironment.getApplication()));
        assertEquals(CategoryMainActivity.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the rate and quantity into a product row and taps its Add button. */
    private static void add(RecyclerView list, int position, String rate, String quantity) {
        // The toast is the only check here that the line reached the cart; the caller checks the
        // counter.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        ((EditText) row.findViewById(R.id.etRate)).setText(rate);
        ((EditText) row.findViewById(R.id.etQuantity)).setText(quantity);
        row.findViewById(R.id.btnAdd).performClick();
        assertEquals("Product Successfully Added to Cart..!!", ShadowToast.getTextOfLatestToast());
    }
}
