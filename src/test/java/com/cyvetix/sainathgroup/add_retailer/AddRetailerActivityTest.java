/*
 * Tests the add-retailer form under Robolectric against the server replacement, which is reset
 * before each test. A fill helper types the shop, name, mobile and address and then presses
 * submit. An error helper reads a field's error as a string. One test follows a new retailer from
 * home through the form into the new-order screen's retailer list. Others check the local refusal
 * of empty fields and of a bad mobile, and how the server's answer changes with the stored role
 * and company id.
 */
package com.cyvetix.sainathgroup.add_retailer;

import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRetailerActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static void fill(AddRetailerActivity form, String shop, String name, String mobile, String address) {
        ((EditText) form.findViewById(R.id.txtShopName)).setText(shop);
        ((EditText) form.findViewById(R.id.txtRetailerName)).setText(name);
        ((EditText) form.findViewById(R.id.txtMobileNo)).setText(mobile);
        ((EditText) form.findViewById(R.id.txtAddress)).setText(address);
        // Submitting is part of filling, so every call of fill also sends the form.
        TestSupport.click(form, R.id.btnSubmit);
    }

    private static String error(AddRetailerActivity form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        // Converts to String so that assertEquals compares text, not a CharSequence of another
        // class; a field without an error gives null.
        return error == null ? null : error.toString();
    }

    @Test
    public void aRetailerAddedThenListsOnNewOrder() {
        TestSupport.loggedInAs("sale", "11");
        // The sale user is given a company id in preferences. The distributor case below sets
        // none.
        TestSupport.putPref("comp_id", "21");
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnAddRetailer);
        AddRetailerActivity form = TestSupport.next(home, AddRetailerActivity.class);

        fill(form, "Sai Medical", "Sunil Jadhav", "9823044444", "Gangapur Road, Nashik");
        TestSupport.waitForToast("Retailer added successfully");
        // A successful add clears the form, as the empty shop name shows.
        assertEquals("", ((EditText) form.findViewById(R.id.txtShopName)).getText().toString());

        // Back starts a fresh home screen, which next follows, rather than returning to the
        // earlier instance.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        home = TestSupport.next(form, MainActivity.class);
        TestSupport.click(home, R.id.btnNewOrder);
        CategoryMainActivity order = TestSupport.next(home, CategoryMainActivity.class);
        final AutoCompleteTextView retailer = order.findViewById(R.id.txtRetailer);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retailer.getAdapter() != null;
            }
        });
        ListAdapter list = retailer.getAdapter();
        // Three entries with the new retailer at index 2 means that two retailers come before it.
        assertEquals(3, list.getCount());
        // An entry joins the shop name and the address, and the address is cut short: Gangapur
        // Road, Nashik ends as Nash.
        assertEquals("Sai Medical Gangapur Road, Nash", list.getItem(2));
    }

    @Test
    public void emptyFieldsAndABadMobileAreRefused() {
        TestSupport.loggedInAs("sale", "11");
        TestSupport.putPref("comp_id", "21");
        AddRetailerActivity form = TestSupport.start(AddRetailerActivity.class);
        // With all four fields empty, each layout gets its own required message and a single toast
        // covers the whole form.
        fill(form, "", "", "", "");
        assertEquals("Shop Name is required...", error(form, R.id.txtLayoutShopName));
        assertEquals("Retailer Name is required...", error(form, R.id.txtLayoutName));
        assertEquals("Mobileno is required...", error(form, R.id.txtLayoutMobile));
        assertEquals("Address is required...", error(form, R.id.txtLayoutAddress));
        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the check below prove that the toast is shown again, not left
        // over from the first submit.
        ShadowToast.reset();
        fill(form, "Sai Medical", "Sunil Jadhav", "5823044444", "Gangapur Road");
        // A mobile starting with 5 is refused by the mobile check alone, and the shop name error
        // from the first submit is cleared.
        assertEquals("Please insert correct mobile number...", error(form, R.id.txtLayoutMobile));
        assertEquals(null, error(form, R.id.txtLayoutShopName));
        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aDistributorAddsToItsOwnCompanyAndAFranchiseIsRefused() {
        TestSupport.loggedInAs("dist", "21");
        AddRetailerActivity form = TestSupport.start(AddRetailerActivity.class);
        fill(form, "Sai Medical", "Sunil Jadhav", "9823044444", "Gangapur Road");
        TestSupport.waitForToast("Retailer added successfully");

        // Switches the stored user to a franchise with no company id and starts a new form
        // instance for it.
        TestSupport.loggedInAs("franch", "31");
        form = TestSupport.start(AddRetailerActivity.class);
        fill(form, "Sai Medical", "Sunil Jadhav", "9823044444", "Gangapur Road");
        TestSupport.waitForToast("Missing comp_id");
        // The server's refusal leaves the typed fields in place, unlike the successful add, which
        // cleared them.
        assertEquals("Sai Medical", ((EditText) form.findViewById(R.id.txtShopName)).getText().toString());
    }
}
