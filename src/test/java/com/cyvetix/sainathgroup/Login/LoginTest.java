/*
 * Drives the login screen under Robolectric against the server replacement, which each test resets
 * first. Tests type into the mobile and password fields and click login. They then poll the main
 * looper for the toast that the server's answer produces, before checking stored preferences and
 * the screen started next. One test swaps in a silent server to reach the timeout path. Another
 * stores a login beforehand to check that the screen skips itself.
 */
package com.cyvetix.sainathgroup.Login;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test, so each starts from the data file's state, and clears any
        // timeout that a silent-server test left set.
        TestSupport.freshServer();
    }

    private static void type(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.txtMobileNo)).setText(mobile);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
    }

    @Test
    public void goodMobileAndPasswordOpenHome() {
        final LoginActivity login = TestSupport.start(LoginActivity.class);
        type(login, "9876543210", "sale123");
        TestSupport.click(login, R.id.btnLogin);

        // The welcome toast comes only after the server call completes, so the assertions below
        // wait on it rather than running right after the click.
        TestSupport.waitForToast("Welcome Ramesh Patil");
        assertTrue(login.isFinishing());
        assertEquals("11", TestSupport.pref("userId"));
        assertEquals("sale", TestSupport.pref("user_role"));
        // For the sale role, the home screen started next shows the distributor picker and hides
        // the sales button.
        MainActivity home = TestSupport.next(login, MainActivity.class);
        assertTrue(home.findViewById(R.id.btnSelectDistributor).isShown());
        assertFalse(home.findViewById(R.id.btnSales).isShown());
    }

    @Test
    public void emptyFieldsAreRefusedAndABadPasswordShowsTheServerMessage() {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        // Nothing is awaited after this click, so the two field errors and the toast are expected
        // to be set during the click itself.
        TestSupport.click(login, R.id.btnLogin);
        assertEquals("Email is required...", ((TextInputLayout) login.findViewById(R.id.txtLayoutMobile)).getError());
        assertEquals("Password is required...", ((TextInputLayout) login.findViewById(R.id.txtLayoutPassword)).getError());
        assertEquals("Please fill the details...", ShadowToast.getTextOfLatestToast());

        type(login, "9876543210", "wrong");
        TestSupport.click(login, R.id.btnLogin);
        TestSupport.waitForToast("Invalid mobile number or password");
        assertFalse(login.isFinishing());
        // No activity was started, so the refused login keeps the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpWithAMessage() {
        // Must come before start, so the screen's call goes to a socket that accepts but never
        // answers and gives up after 200 ms.
        TestSupport.silentServer();
        LoginActivity login = TestSupport.start(LoginActivity.class);
        type(login, "9876543210", "sale123");
        TestSupport.click(login, R.id.btnLogin);
        TestSupport.waitForDialogGoneAndToast("Webserver is down Please try again later....");
    }

    @Test
    public void aMobileNotStartingSixToNineIsMarkedUntilCorrected() {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        TextInputLayout layout = login.findViewById(R.id.txtLayoutMobile);
        EditText mobile = login.findViewById(R.id.txtMobileNo);
        // The error follows the text as it changes, without a click: a leading 5 is marked and a
        // leading 6 clears the mark.
        mobile.setText("5876543210");
        assertEquals("Please insert correct mobile", layout.getError());
        mobile.setText("6876543210");
        assertTrue(TextUtils.isEmpty(layout.getError()));
    }

    @Test
    public void aStoredLoginSkipsTheScreen() {
        // Stores the login as a successful login does, so starting the screen should finish it and
        // open home at once.
        TestSupport.loggedInAs("dist", "21");
        LoginActivity login = TestSupport.start(LoginActivity.class);
        assertTrue(login.isFinishing());
        TestSupport.next(login, MainActivity.class);
    }

    @Test
    public void forgotPasswordSendsTheMobileAndShowsTheAnswer() {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        TestSupport.click(login, R.id.txtForgotPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txtName1)).setText("9876543210");
        dialog.findViewById(R.id.btnSend).performClick();
        // Sending closes the dialog straight away. The answer comes later as a toast that masks
        // all but the last four digits of the mobile.
        assertFalse(dialog.isShowing());
        TestSupport.waitForToast("Your password has been sent to ******3210");
    }
}
