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

import static com.cyvetix.sainathgroup.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void taxShowsInHalvesAndDeletingTheLastLineLeavesAnEmptyCart() {
        TestSupport.loggedInAs("franch", "31");
        // Chiwda 135 x 1 at cgst 6%, stored as the product list stores it.
        DatabaseOperations.insertProductToCart(RuntimeEnvironment.getApplication(),
                "3001", "Chiwda 500g", "135", "1", "135.0", "151.2", "16.2", "6");
        ProductCheckoutActivity checkout = TestSupport.start(ProductCheckoutActivity.class);
        RecyclerView list = (RecyclerView) checkout.findViewById(R.id.recycler_view);
        TestSupport.laidOut(list);
        View line = list.findViewHolderForAdapterPosition(0).itemView;
        View bar = checkout.findViewById(R.id.bottombar);
        assertEquals("1: Items", text(bar, R.id.txtShowProductCount));
        assertEquals("Total: 151.20", text(bar, R.id.txtTotalPrice));

        line.findViewById(R.id.btnhide).performClick();
        assertEquals(View.VISIBLE, line.findViewById(R.id.hide).getVisibility());
        assertEquals("+ \u20b98.10", text(line, R.id.txtGst1));
        assertEquals("+ \u20b98.10", text(line, R.id.txtGst2));
        assertEquals("\u20b9151.20", text(line, R.id.txtGrantPrice1));
        line.findViewById(R.id.show).performClick();
        assertEquals(View.GONE, line.findViewById(R.id.hide).getVisibility());

        line.findViewById(R.id.txtDelete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0: Items", text(bar, R.id.txtShowProductCount));
        assertEquals("Total: 0.00", text(bar, R.id.txtTotalPrice));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.btnShop).getVisibility());

        TestSupport.click(checkout, R.id.btnShop);
        assertEquals(CategoryMainActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

}
