/*
 * Shows a short toast with the given text through the platform Toast, not the styled toasts of
 * CommonFunctions.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short plain toast.
 */
public class CustomWidget {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
