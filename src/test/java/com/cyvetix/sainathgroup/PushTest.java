/*
 * Simulates Firebase pushes under Robolectric and checks how the app reacts while the home screen
 * is up. The push helper sends a broadcast with the receive action and idles the main looper. It
 * then finds the messaging service among the started services and runs that service on its intent.
 * The test then checks the stored token in preferences, the home screen's log line and the toast
 * for a message.
 */
package com.cyvetix.sainathgroup;

import android.app.Application;
import android.content.Intent;

import com.cyvetix.sainathgroup.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** A push as it arrives: the receiver starts the messaging service, which handles the intent. */
    private static void push(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, value));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The same broadcast may start other services, so their intents are skipped until the one
        // naming the messaging service.
        while (started != null && !started.getComponent().getClassName().equals(MyFirebaseMessagingService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aTokenIsStoredAndAMessageIsShownOnHome() {
        TestSupport.loggedInAs("sale", "11");
        TestSupport.start(MainActivity.class);

        push("token", "token-42");
        // Checked without waiting, so the token is expected to be stored while the service handles
        // the command.
        assertEquals("token-42", TestSupport.pref("regId"));
        // The home screen's reaction arrives through the main looper, so this polls the
        // MainActivity log tag for the line carrying the reg id.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
                    if (item.msg.equals("Firebase reg id: token-42")) {
                        return true;
                    }
                }
                return false;
            }
        });

        push("message", "Stock arrived");
        TestSupport.waitForToast("Push notification: Stock arrived");
    }
}
