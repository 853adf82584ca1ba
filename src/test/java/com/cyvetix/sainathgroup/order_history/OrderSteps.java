package com.cyvetix.sainathgroup.order_history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.cyvetix.sainathgroup.Order_status.OrderStatusActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.database.DatabaseOperations;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the order-history tests share: an order placed through the app, a list's rows, the share button. */
public final class OrderSteps {

    private OrderSteps() {
    }

    /**
     * Fills the cart as ProductListRecyclerAdapter does (Butter Cookies 100 x 2 at 5% GST, Chiwda
     * 120 x 1 at 12% GST: 344.40 in all) and places it through OrderStatusActivity as the stored
     * user; returns the order number it shows.
     */
    public static String placeOrder() {
        DatabaseOperations.DeleteTable(RuntimeEnvironment.getApplication());
        DatabaseOperations.insertProductToCart(RuntimeEnvironment.getApplication(),
                "1001", "Butter Cookies 200g", "100", "2", "200.0", "210.0", "10.0", "2.5");
        DatabaseOperations.insertProductToCart(RuntimeEnvironment.getApplication(),
                "3001", "Chiwda 500g", "120", "1", "120.0", "134.4", "14.4", "6");
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class).setup().get();
        final TextView orderNo = (TextView) status.findViewById(R.id.txtOrderNo);
        final String prefix = "Your Order Number is :";
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderNo.getText().toString().startsWith(prefix);
            }
        });
        return orderNo.getText().toString().substring(prefix.length());
    }

    /** Taps the detail's share button: a PNG under external storage's Screenshots and a chooser to send it. */
    public static void assertShares(Activity detail) {
        TestSupport.click(detail, R.id.fabEvents);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertNotNull("no chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File png = new File(uri.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Screenshots"), png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        assertTrue("no PNG written", png.length() > 0);
    }
}
