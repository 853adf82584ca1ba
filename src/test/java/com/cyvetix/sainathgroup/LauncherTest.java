/*
 * Checks, under Robolectric, that the app's manifest declares a launcher entry and that the
 * package manager resolves it to the login screen's class.
 */
package com.cyvetix.sainathgroup;

import android.content.Context;
import android.content.Intent;

import com.cyvetix.sainathgroup.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theManifestsLauncherIsTheLoginScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        // Compares class names rather than classes, since the launch intent carries only the
        // component's name.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }
}
