/*
 * Checks company selection for a salesman. Home refuses Visit until a company is chosen. Picking a
 * row in Select Distributor stores the company's id, name, warehouse and city in preferences and
 * returns to Home, which then opens Visit and New Order. The New Order title is built from the
 * stored city, company and warehouse. Leaving through the up button stores nothing.
 */
package com.cyvetix.sainathgroup.select_company;

import android.widget.ListView;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
import com.cyvetix.sainathgroup.sales_visit.SalesVisitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCompanyActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("sale", "11");
    }

    /** Opens Select Distributor from Home, waits for the companies and taps the given row. */
    private static MainActivity pick(MainActivity home, int row) {
        TestSupport.click(home, R.id.btnSelectDistributor);
        SelectCompanyActivity select = TestSupport.next(home, SelectCompanyActivity.class);
        final ListView list = select.findViewById(R.id.listCompany);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list's adapter is set only once the companies have been loaded, so this wait
                // guards the count check that follows.
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Godavari Agencies - Nashik", list.getAdapter().getItem(0));
        assertEquals("Deshmukh Traders - Nashik", list.getAdapter().getItem(1));
        // Row 1 is the second company, Deshmukh Traders. Picking it must finish the screen and
        // start Home.
        list.performItemClick(null, row, row);
        assertTrue(select.isFinishing());
        return TestSupport.next(select, MainActivity.class);
    }

    @Test
    public void aPickStoresTheCompanyAndHomeLetsVisitAndNewOrderThrough() {
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnVisit);
        assertEquals("Select Company First...!!!", ShadowToast.getTextOfLatestToast());
        // The refusal toast must come with no screen started.
        assertNull(shadowOf(home).getNextStartedActivity());

        home = pick(home, 1);
        // The stored id of the second company is 22, and its name is stored without the " -
        // Nashik" suffix shown in the list.
        assertEquals("22", TestSupport.pref("comp_id"));
        assertEquals("Deshmukh Traders", TestSupport.pref("comp_name"));
        assertEquals("Satpur Warehouse", TestSupport.pref("warehouseName"));
        assertEquals("Nashik", TestSupport.pref("cityname"));
        TestSupport.click(home, R.id.btnVisit);
        // Taking the started Visit screen off the queue means the next check sees only what New
        // Order starts.
        TestSupport.next(home, SalesVisitActivity.class);
        TestSupport.click(home, R.id.btnNewOrder);
        CategoryMainActivity order = TestSupport.next(home, CategoryMainActivity.class);
        // The title is city, company and warehouse in parentheses, joined with hyphens.
        assertEquals("Nashik-Deshmukh Traders-(Satpur Warehouse)", order.getSupportActionBar().getTitle());
    }

    @Test
    public void upReturnsHomeWithoutACompany() {
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnSelectDistributor);
        SelectCompanyActivity select = TestSupport.next(home, SelectCompanyActivity.class);
        shadowOf(select).clickMenuItem(android.R.id.home);
        assertTrue(select.isFinishing());
        // Going up must leave comp_id unset, so the Visit check on Home would still refuse.
        assertNull(TestSupport.pref("comp_id"));
        TestSupport.next(select, MainActivity.class);
    }
}
