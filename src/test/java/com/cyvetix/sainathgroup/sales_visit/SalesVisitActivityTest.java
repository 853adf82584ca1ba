/*
 * Covers the visit form of a salesman who has company 21 chosen. The retailer field is an
 * auto-complete filled from the server. A visit is saved only when a listed suggestion has been
 * picked and a remark has been entered, and saving clears the remark. The tests tap suggestions
 * through the real drop-down, read field errors from their TextInputLayouts, and check that back
 * returns to Home.
 */
package com.cyvetix.sainathgroup.sales_visit;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesVisitActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("sale", "11");
        TestSupport.putPref("comp_id", "21");
    }

    /**
     * The adapter is set only when the retailers have arrived, so a non-null adapter means the
     * suggestions are ready.
     */
    private static AutoCompleteTextView loaded(SalesVisitActivity visit) {
        final AutoCompleteTextView retailer = visit.findViewById(R.id.txtRetailer);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retailer.getAdapter() != null;
            }
        });
        return retailer;
    }

    private static String error(SalesVisitActivity visit, int layout) {
        CharSequence error = ((TextInputLayout) visit.findViewById(layout)).getError();
        // Returns null when the layout shows no error, so a test can check that an earlier error
        // has been cleared.
        return error == null ? null : error.toString();
    }

    /** Taps the given suggestion of the retailer field's drop-down. */
    private static void pick(AutoCompleteTextView retailer, int row) {
        retailer.showDropDown();
        // The drop-down's list takes a selection only once it has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The list selection must be set before performCompletion(), which copies the selected
        // suggestion into the field.
        retailer.setListSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        retailer.performCompletion();
    }

    @Test
    public void aVisitToARetailerOfTheCompanyIsSaved() {
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnVisit);
        SalesVisitActivity visit = TestSupport.next(home, SalesVisitActivity.class);
        AutoCompleteTextView retailer = loaded(visit);
        // Company 21 has two retailers, so the suggestion at index 1 exists.
        assertEquals(2, retailer.getAdapter().getCount());
        EditText remark = visit.findViewById(R.id.txtRemark);

        pick(retailer, 1);
        // The field holds the suggestion's text as the adapter shows it, not only the retailer's
        // name that the saved toast reports.
        assertEquals("Laxmi Kirana Main Road, Panchava", retailer.getText().toString());
        remark.setText("Payment due next week");
        TestSupport.click(visit, R.id.btnSubmit);
        TestSupport.waitForToast("Visit saved for Laxmi Kirana");
        // A cleared remark shows that the save finished and that the form is ready for another
        // visit.
        assertEquals("", remark.getText().toString());
    }

    @Test
    public void anEmptyFieldOrAnUnlistedRetailerIsRefusedAndBackGoesHome() {
        SalesVisitActivity visit = TestSupport.start(SalesVisitActivity.class);
        AutoCompleteTextView retailer = loaded(visit);
        TestSupport.click(visit, R.id.btnSubmit);
        assertEquals("Retailer is required...", error(visit, R.id.txtLayoutName));
        assertEquals("Remark is required...", error(visit, R.id.txtLayoutRemark));
        // Both errors come with a single general toast.
        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts means the next check must see a newly shown toast, not the one left
        // from the first submit.
        ShadowToast.reset();
        // Text typed without picking a suggestion counts as unlisted, even if it looks like a
        // name.
        retailer.setText("Om Sai Bakery Mart");
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Closed today");
        TestSupport.click(visit, R.id.btnSubmit);
        assertEquals("Please select a retailer from the list...", error(visit, R.id.txtLayoutName));
        // Entering a remark must clear that field's earlier error while the retailer error stays.
        assertEquals(null, error(visit, R.id.txtLayoutRemark));
        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());

        visit.onBackPressed();
        // Back finishes the form and also starts Home, which the next call picks up.
        assertTrue(visit.isFinishing());
        TestSupport.next(visit, MainActivity.class);
    }
}
