/*
 * Exercises the product list for the Namkeen category, whose first row is Chiwda 500g. The tests
 * enter a rate and quantity on that row, tap Add or update, and check the toast, the header's cart
 * counter and the single cart line stored in the database. Every helper re-fetches the first row
 * after a fresh layout, so a check always reads the latest binding rather than a stale view. Each
 * test starts from a fresh server with a distributor logged in; one test replaces the network with
 * none to reach the offline message.
 */
package com.cyvetix.sainathgroup.product;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Namkeen (slcd 3): Chiwda 500g, rate 110..135, cgst 6%. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    private ProductListActivity products;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Gives every media source a 100 ms duration with no preparation delay, so the adapter's
        // player can start on bind and isPlaying() holds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestSupport.loggedInAs("dist", "21");
        TestSupport.putPref("slcd", "3");
        // The helpers below read the list from this activity field, so it must be set before any
        // test body runs.
        products = TestSupport.start(ProductListActivity.class);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycler_view);
        // The category holds two products; a test that runs before both are bound would find no
        // view holder at position 0.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The first row (Chiwda 500g), laid out and bound afresh. */
    private View chiwda() {
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycler_view);
        // Laying out before looking up makes position 0 have a bound holder even after a search or
        // an add has changed the list.
        return TestSupport.laidOut(list).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void rateOutsideMinMaxAndEmptyQuantityAreRefused() {
        assertEquals("Chiwda 500g", text(R.id.txtTitle));
        assertEquals("110", text(R.id.txtMinRate1));
        assertEquals("135", text(R.id.txtMaxRate1));
        // The adapter keeps its player in the field mp, and binding the row has already started
        // it.
        assertTrue("pling plays on bind", adapter().mp.isPlaying());

        // A rate of 136 is just above the maximum of 135, so only the rate check can refuse it.
        add("136", "1");
        assertEquals("Enter Rate between Min and Max rate and greter than zero", ShadowToast.getTextOfLatestToast());
        add("120", "");
        assertEquals("Rate or Quantity is empty", ShadowToast.getTextOfLatestToast());
        // The rate is valid here, so this toast can only come from the zero-quantity check.
        add("120", "0");
        assertEquals("Enter Quantity greter than zero", ShadowToast.getTextOfLatestToast());
        // None of the three refusals may write a cart line or move the counter.
        assertEquals(0, DatabaseOperations.getProductCount(RuntimeEnvironment.getApplication()));
        assertEquals("0", TestSupport.text(products, R.id.txtCartCounter));
    }

    @Test
    public void addingAtTheMaxRateStoresTheTaxAndAddingAgainUpdatesTheLine() {
        // Adding at the maximum must succeed. With cgst at 6% the tax is 12% in all: 135 x 0.12 =
        // 16.2 and 135 + 16.2 = 151.2.
        add("135", "1");
        assertEquals("Product Successfully Added to Cart..!!", ShadowToast.getTextOfLatestToast());
        assertLine("1", "135.0", "16.2", "151.2");

        // A second add of the same product replaces its line instead of appending one: 2 x 135 =
        // 270.0, 270 x 0.12 = 32.4 and 270 + 32.4 = 302.4. The counter therefore stays at 1.
        add("135", "2");
        assertLine("2", "270.0", "32.4", "302.4");
        assertEquals("update", text(R.id.btnAdd));
        assertEquals("2", text(R.id.etQuantity));
        assertEquals("1", TestSupport.text(products, R.id.txtCartCounter));
    }

    @Test
    public void aRowReboundToAnotherItemShowsItsOwnEmptyFieldsAndPlayersOfEarlierBindsAreReleased() {
        chiwda();
        // Keeps the player from this bind so its state can be checked after the row is bound
        // again.
        MediaPlayer played = adapter().mp;
        add("135", "1");
        chiwda();
        // After the add and a fresh bind, the earlier player must be released (state END), not
        // left playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

        TestSupport.search(products, R.id.toolbarProductList, "bhakar");
        // The search leaves one row. Its fields must be empty and its button must read Add, so
        // nothing from Chiwda's entry or its update state carries over.
        View bhakarwadi = TestSupport.rows(products, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bhakarwadi 250g", TestSupport.text(bhakarwadi, R.id.txtTitle));
        assertEquals("", TestSupport.text(bhakarwadi, R.id.etRate));
        assertEquals("", TestSupport.text(bhakarwadi, R.id.etQuantity));
        assertEquals("Add", TestSupport.text(bhakarwadi, R.id.btnAdd));
    }

    @Test
    public void withoutANetworkTheLoadingDialogGoesAndAMessageShows() {
        // With no active network, the activity started next must report the problem instead of
        // loading.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.start(ProductListActivity.class);
        TestSupport.waitForDialogGoneAndToast("No internet connection. Please check your network...");
    }

    private ProductListRecyclerAdapter adapter() {
        return (ProductListRecyclerAdapter) ((RecyclerView) products.findViewById(R.id.recycler_view)).getAdapter();
    }

    private void assertLine(String qty, String subTotal, String tax, String grandTotal) {
        List<ProductCartPOJO> cart = DatabaseOperations.getProductsFromCart(RuntimeEnvironment.getApplication());
        // Exactly one line is expected, whatever the quantity, because re-adding updates the
        // existing line.
        assertEquals(1, cart.size());
        ProductCartPOJO line = cart.get(0);
        assertEquals("3001", line.getPid());
        assertEquals("135", line.getRate());
        assertEquals(qty, line.getQuantity());
        // Totals are stored as strings with one decimal place, so the expected values are written
        // as 135.0 rather than 135.
        assertEquals(subTotal, line.getTotal_price());
        assertEquals(tax, line.getGst());
        assertEquals(grandTotal, line.getGrant_total());
    }

    /**
     * Sets both fields on a freshly bound row and then taps its button; an empty string leaves a
     * field empty.
     */
    private void add(String rate, String quantity) {
        View chiwda = chiwda();
        ((EditText) chiwda.findViewById(R.id.etRate)).setText(rate);
        ((EditText) chiwda.findViewById(R.id.etQuantity)).setText(quantity);
        chiwda.findViewById(R.id.btnAdd).performClick();
    }

    private String text(int id) {
        return TestSupport.text(chiwda(), id);
    }

}
