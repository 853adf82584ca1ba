/*
 * Brings up the login screen from a launcher-style intent at a fixed 360 by 640 dp
 * extra-high-density size. Native graphics mode makes the decor view really draw. The code walks
 * the visible view tree and prints each text view's class, text and hint. It then renders the same
 * decor view into an ARGB bitmap and saves that bitmap as a PNG.
 */
package com.cyvetix.sainathgroup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetix.sainathgroup.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start in its host, not a test: the server replacement runs on loopback, Robolectric
 * launches the launcher screen, and what it shows is printed and drawn into target/start-screen.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints the value that StubServer.start returns, the same value freshServer stores as the
        // server.url property.
        System.out.println("Server replacement at " + StubServer.start());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.cyvetix.sainathgroup");
        // setup runs create, start and resume, and visible attaches the window, so the decor view
        // has a width and height for the bitmap below.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so only what the screen
        // shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels and typed text are printed as
        // well.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is added in parentheses only when one is set. An empty field prints its
            // class, an empty text and then its hint.
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
