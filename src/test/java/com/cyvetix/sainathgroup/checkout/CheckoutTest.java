/*
 * Checks the checkout screen's empty state. With one cart line inserted directly, deleting it must
 * empty the list and hide the bottom bar that places orders. The empty message and a shop button
 * must then show, and the button starts the categories screen.
 */
package com.cyvetix.sainathgroup.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void deletingTheLastLineLeavesAnEmptyCartWhoseButtonGoesBackToTheCategories() {
        TestSupport.loggedInAs("franch", "31");
        // Inserting straight into the local cart lets the test start checkout without going
        // through the category and product screens.
        DatabaseOperations.insertProductToCart(RuntimeEnvironment.getApplication(),
                "3001", "Chiwda 500g", "135", "1", "135.0", "151.2", "16.2", "6");
        ProductCheckoutActivity checkout = TestSupport.start(ProductCheckoutActivity.class);
        RecyclerView list = TestSupport.rows(checkout, 1);
        View bar = checkout.findViewById(R.id.bottombar);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDelete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.btnShop).getVisibility());

        // getNextStartedActivity reads the intent the button fired; Robolectric does not actually
        // launch the activity.
        TestSupport.click(checkout, R.id.btnShop);
        assertEquals(CategoryMainActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }
}
