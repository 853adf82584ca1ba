/*
 * Wraps one ProgressDialog built at construction; showDialog shows it, and hideDialog dismisses it
 * only while it is showing, so a repeated hide is harmless.
 */
package util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog that the user cannot cancel.
 */
public class Progress {
    private final ProgressDialog dialog;

    public Progress(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
