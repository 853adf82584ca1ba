/*
 * Tests the franchise cake order form under Robolectric. CakeSteps opens the form from home with a
 * customer and a cake already filled, and CakeSteps.submit sends it. One test checks the shown
 * cake photo, the delivery date and time, and the order number returned. Another checks that a
 * blank weight is refused before anything reaches the server, which the empty order history
 * proves. The last checks that after an order the next cake must be picked from the list, not just
 * typed.
 */
package com.cyvetix.sainathgroup.cake_order;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.cake_order_history.CakeOrderHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CakeOrderTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("franch", "31");
    }

    @Test
    public void franchiseOrdersACakeAndSeesItsNumber() {
        MainActivity home = TestSupport.start(MainActivity.class);
        CakeOrderActivity form = CakeSteps.openFilledForm(home, "Asha Kale", "Black Forest");

        ImageView photo = form.findViewById(R.id.imgCake);
        assertEquals(View.VISIBLE, photo.getVisibility());
        TestSupport.waitUntil(() -> CakeSteps.showsServedImage(photo));
        // The date shows as day, month and year with dashes, and the time in 24-hour form.
        assertEquals("24-12-2030", ((EditText) form.findViewById(R.id.txtCakeDeliveryDate)).getText().toString());
        assertEquals("17:30", ((EditText) form.findViewById(R.id.txtCakeDeliveryTime)).getText().toString());

        // submit returns the order number. It is 501 for the first order after a reset, as in the
        // last test, and success clears the customer name.
        assertEquals("501", CakeSteps.submit(form));
        assertEquals("", ((EditText) form.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        MainActivity home = TestSupport.start(MainActivity.class);
        CakeOrderActivity form = CakeSteps.openFilledForm(home, "Asha Kale", "Black Forest");
        // A weight of only spaces must be treated as empty for the required check to catch it.
        CakeSteps.type(form, R.id.txtWeight, "  ");

        TestSupport.click(form, R.id.btnRegisterSubmit);

        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());
        assertEquals("Weight is required...", ((TextInputLayout) form.findViewById(R.id.txtLayoutWeight)).getError());
        // Only the failing field is marked; the filled name keeps no error.
        assertNull(((TextInputLayout) form.findViewById(R.id.txtLayoutName)).getError());

        // Nothing reached the server: the franchise's cake history is still empty.
        form.onBackPressed();
        // Back starts a new home screen. From there, the history screen's empty-list toast shows
        // that no order was sent.
        home = TestSupport.next(form, MainActivity.class);
        TestSupport.click(home, R.id.btnCakeOrderHistory);
        TestSupport.next(home, CakeOrderHistoryActivity.class);
        TestSupport.waitForToast("Yet you do not order anything...!!!");
    }

    @Test
    public void afterAnOrderACakeNameTypedButNotPickedIsRefused() {
        MainActivity home = TestSupport.start(MainActivity.class);
        CakeOrderActivity form = CakeSteps.openFilledForm(home, "Asha Kale", "Black Forest");
        assertEquals("501", CakeSteps.submit(form));
        // The cleared form shows no cake, and the next one must be picked again.
        assertEquals(View.GONE, form.findViewById(R.id.imgCake).getVisibility());

        // Passes null for the cake, then types a cake's name straight into the field instead of
        // picking it.
        CakeSteps.fill(form, "Ravi Jadhav", null);
        CakeSteps.type(form, R.id.txtAlbumName, "White Rose Tier");
        TestSupport.click(form, R.id.btnRegisterSubmit);

        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());
        // A typed name that matches a cake is still refused, because the form needs a pick from
        // the list.
        assertEquals("Please pick the cake from the list...",
                ((TextInputLayout) form.findViewById(R.id.txtLayoutAlbumName)).getError());
    }
}
