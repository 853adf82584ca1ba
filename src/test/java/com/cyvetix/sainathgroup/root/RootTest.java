/*
 * Drives the route picker for a logged-in salesman. The multi-select spinner waits for its data,
 * its dialog lists four routes, and the chosen routes are joined with ", " into the spinner's
 * shown item. Submitting sends them to the server, which confirms and returns to Home. Opening the
 * screen again shows the same choice, so the choice must come back from the server. Submitting
 * with nothing chosen produces the server's refusal message.
 */
package com.cyvetix.sainathgroup.root;

import android.app.AlertDialog;
import android.widget.ListView;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.guna.libmultispinner.MultiSelectionSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RootTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loggedInAs("sale", "11");
    }

    /**
     * Returns the spinner only once its adapter holds one entry, meaning the routes have loaded.
     * The routes themselves appear in the dialog's list, which holds four.
     */
    private static MultiSelectionSpinner loadedSpinner(RootActivity root) {
        final MultiSelectionSpinner spinner = root.findViewById(R.id.mySpinner);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getAdapter().getCount() == 1;
            }
        });
        return spinner;
    }

    @Test
    public void chosenRoutesAreSentAndShownChosenOnReopening() {
        RootActivity root = TestSupport.start(RootActivity.class);
        MultiSelectionSpinner spinner = loadedSpinner(root);
        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Positions 1 and 3 are ticked, and their names are joined in list order.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        dialog.dismiss();
        // The dialog must be dismissed before this check, because the joined text is read from the
        // spinner.
        assertEquals("Panchavati, Cidco", spinner.getSelectedItem());

        TestSupport.click(root, R.id.submit);
        TestSupport.waitForToast("Root Updated successfully...!!!");
        TestSupport.next(root, MainActivity.class);

        RootActivity reopened = TestSupport.start(RootActivity.class);
        // The reopened screen must already show the previous choice once it has loaded.
        assertEquals("Panchavati, Cidco", loadedSpinner(reopened).getSelectedItem());
    }

    @Test
    public void submitWithNothingChosenGetsTheServerRefusal() {
        RootActivity root = TestSupport.start(RootActivity.class);
        // Waits for loading even though nothing is picked, so the submit runs against the loaded
        // route list.
        loadedSpinner(root);
        TestSupport.click(root, R.id.submit);
        TestSupport.waitForToast("No data found...!!!");
    }
}
