package com.cyvetix.sainathgroup.database;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.cyvetix.sainathgroup.database.DatabaseOperations.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void linesAreInsertedUpdatedByPidTotalledAndDeleted() {
        Context c = RuntimeEnvironment.getApplication();
        insertProductToCart(c, "1001", "Butter Cookies 200g", "100", "2", "200.0", "210.0", "10.0", "2.5");
        insertProductToCart(c, "2001", "Milk Bread 400g", "40", "3", "120.0", "120.0", "0.0", "0");
        assertEquals(2, getProductCount(c));
        assertEquals(330.0, getFinalPrice(c), 0.001);
        assertTrue(isDataPresent_id(c, "1001"));
        assertFalse(isDataPresent_id(c, "3001"));

        UpdateCart(c, "1001", "Butter Cookies 200g", "110", "1", "110.0", "115.5", "5.5", "2.5");
        assertEquals(2, getProductCount(c));
        assertEquals("1", getProductQty(c, "1001"));
        assertEquals("110", getProductRate(c, "1001"));
        assertEquals(235.5, getFinalPrice(c), 0.001);
        List<ProductCartPOJO> rows = getProductsFromCart(c);
        assertEquals("{\"pid\":\"1001\",\"product\":\"Butter Cookies 200g\",\"rate\":\"110\",\"quantity\":\"1\","
                + "\"total_price\":\"110.0\",\"grant_total\":\"115.5\",\"gst\":\"5.5\",\"cgst\":\"2.5\"}",
                new Gson().toJson(rows.get(0)));

        deleteDbRow(c, "2001");
        assertEquals(1, getProductCount(c));
        assertEquals(115.5, getFinalPrice(c), 0.001);
        DeleteTable(c);
        assertFalse(isDataPresent(c));
        assertEquals(0.0, getFinalPrice(c), 0.0);
    }
}
