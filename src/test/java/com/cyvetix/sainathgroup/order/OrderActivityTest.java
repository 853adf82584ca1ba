/*
 * Checks the order form's unit pricing and its failure paths. pick starts the form, waits for all
 * five products, filters them down to one by name and taps it, then picks a unit with select,
 * which waits until the form's selectedUnit matches. The pricing tests then read the rate, the
 * total and the cart. The last two tests check that the loading dialog goes away when there is no
 * request to make, no network, or no answer from the server.
 */
package com.cyvetix.sainathgroup.order;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.List;

import static com.cyvetix.sainathgroup.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The order form: products/allproducts (Milk 56 per Ltrs., Butter 55 per kg sold in Gm). */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("dist", "21");
    }

    /** Types the product's name and taps its one suggestion; waits until the spinner shows its unit. */
    private static OrderActivity pick(String name, String unit) {
        OrderActivity form = TestSupport.start(OrderActivity.class);
        AutoCompleteTextView product = (AutoCompleteTextView) form.findViewById(R.id.txtProduct);
        // All five products must be loaded before typing, so the filter works on the full list.
        TestSupport.waitUntil(() -> product.getAdapter() != null && product.getAdapter().getCount() == 5);
        product.setText(name);
        // The name matches only one product, and filtering runs off the main thread, so the count
        // is polled.
        TestSupport.waitUntil(() -> product.getAdapter().getCount() == 1);
        product.showDropDown();
        ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
        TestSupport.waitUntil(() -> dropDown.getListView().getChildCount() == 1);
        dropDown.performItemClick(0);
        select(form, unit);
        return form;
    }

    private static void select(OrderActivity form, String unit) {
        Spinner units = (Spinner) form.findViewById(R.id.spinnerExpYear);
        // The spinner is set by the unit's index in the form's own unitNames list; a unit missing
        // from that list gives index -1, and the wait below could never succeed.
        units.setSelection(form.unitNames.indexOf(unit));
        // The form updates selectedUnit after the spinner reports the selection, so the test waits
        // for it rather than assuming it happens at once.
        TestSupport.waitUntil(() -> unit.equals(form.selectedUnit));
    }

    @Test
    public void gramsTypedAfterTheUnitArePricedAndTheLineGoesToTheCart() {
        OrderActivity form = pick("Butter/लोणी", "Gm");
        assertEquals("55", text(form, R.id.txtRate));
        form.txtQuantity.setText("500");
        TestSupport.click(form, R.id.btnAdd);

        // Butter's rate of 55 is per kg, so 500 Gm costs 55 x 500 / 1000 = 27.5.
        assertEquals("Total :27.5", text(form, R.id.total));
        assertEquals("1", text(form, R.id.txtCartCounter));
        List<ProductCartPOJO> cart = DatabaseOperations.getProductsFromCart(RuntimeEnvironment.getApplication());
        assertEquals(1, cart.size());
        assertEquals("3", cart.get(0).getPid());
        assertEquals("500", cart.get(0).getQuantity());
        assertEquals("27.5", cart.get(0).getGrant_total());
    }

    @Test
    public void switchingFromMillilitresBackToLitresRestoresTheLitreRate() {
        OrderActivity form = pick("Milk/दूध", "Ltrs.");
        form.txtQuantity.setText("250");
        select(form, "MilliLtr");
        // In millilitres the rate field shows the price of the typed quantity: 56 x 250 / 1000 =
        // 14.0.
        assertEquals("14.0", text(form, R.id.txtRate));
        select(form, "Ltrs.");
        assertEquals("56", text(form, R.id.txtRate));
    }

    @Test
    public void noRequestToWaitForLeavesNoLoadingDialog() {
        TestSupport.loggedInAs("admin", "41");
        TestSupport.start(OrderActivity.class);
        // The admin login has no request to wait for, so the dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.loggedInAs("dist", "21");
        // With no active network, the dialog must close with the no-connection toast instead.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.start(OrderActivity.class);
        TestSupport.waitForDialogGoneAndToast("No internet connection. Please check your network...");
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpWithAMessage() {
        TestSupport.silentServer();
        TestSupport.loggedInAs("sale", "11");
        TestSupport.start(OrderActivity.class);
        TestSupport.waitForDialogGoneAndToast("Web Server is down please try again later");
    }
}
