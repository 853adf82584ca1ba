/*
 * Checks that RetailerActivity gives up on a server that never replies. With a distributor logged
 * in, the test waits for the dialog to close and for the given toast to appear.
 */
package com.cyvetix.sainathgroup.order_history;

import com.cyvetix.sainathgroup.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailerActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpWithAMessage() {
        TestSupport.loggedInAs("dist", "21");
        // The silent server is set after login and before the activity starts, so the activity's
        // first request meets it.
        TestSupport.silentServer();
        TestSupport.start(RetailerActivity.class);
        TestSupport.waitForDialogGoneAndToast("Webserver is down please try later..");
    }
}
