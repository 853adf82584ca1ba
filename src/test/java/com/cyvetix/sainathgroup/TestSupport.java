package com.cyvetix.sainathgroup;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import util.PrefrenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the screen tests share: the server replacement in its first state, a user stored as
 * login stores one, waiting for the server's answer, and following the screen a screen starts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server replacement once, points the app at it and brings its data back to the data file's. */
    public static void freshServer() {
        System.clearProperty("server.timeout");
        System.setProperty("server.url", StubServer.start());
        StubServer.reset();
    }

    /** Kept open for the whole run: a closed socket would refuse the calls instead of leaving them unanswered. */
    private static ServerSocket silent;

    /** Points the app at a server that takes each call and never answers; calls give up after 200 ms. */
    public static void silentServer() {
        try {
            if (silent == null) {
                silent = new ServerSocket(0, 200, InetAddress.getLoopbackAddress());
            }
            System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("server.timeout", "200");
    }

    /** Waits until the screen's loading dialog is gone and the given message shows. */
    public static void waitForDialogGoneAndToast(String text) {
        waitForToast(text);
        assertFalse("the loading dialog stays up", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stores a logged-in user the way LoginActivity does. */
    public static void loggedInAs(String role, String userId) {
        PrefrenceHelper.getSchoolyPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isLoggedIn", true).putString("userId", userId).putString("user_role", role).commit();
    }

    public static void putPref(String key, String value) {
        PrefrenceHelper.getSchoolyPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    public static String pref(String key) {
        return PrefrenceHelper.getSchoolyPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive on it. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the screen");
                }
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the given one started next, asserted to be of the expected class, brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a phone-sized area, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Waits until the screen's list holds n rows, and returns it laid out. */
    public static RecyclerView rows(Activity screen, final int n) {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
        return laidOut(list);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** Taps the toolbar's search item, which opens the search box below the toolbar, or closes it. */
    public static ViewGroup toggleSearch(Activity screen, int toolbarId) {
        Toolbar toolbar = (Toolbar) screen.findViewById(toolbarId);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ViewGroup searchView = (ViewGroup) screen.findViewById(R.id.search_view);
        waitUntil(() -> searchView.getVisibility() == View.GONE || searchView.getHeight() > 0);
        assertTrue("the search box covers the toolbar", searchView.getTop() >= toolbar.getBottom());
        return searchView;
    }

    /** Opens the screen's search and types the query. */
    public static void search(Activity screen, int toolbarId, String query) {
        ViewGroup searchView = toggleSearch(screen, toolbarId);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        ((EditText) searchView.getChildAt(0)).setText(query);
    }
}
