/*
 * Creates the platform's text toast, tints its background when there is one, shows it at once and
 * hands it back so a caller can still cancel it.
 */
package com.cyvetix.sainathgroup.CustomToast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

/**
 * A plain text toast whose background is tinted by type: 1 success (green), 3 error (red), any
 * other type dark grey.
 */
public class TastyToast {

    public static Toast makeText(Context context, String msg, int length, int type) {
        // Only 1 gives a long toast, which matches Toast.LENGTH_LONG; 0, 3500 or any other value
        // gives a short one.
        Toast toast = Toast.makeText(context, msg, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            int color;
            if (type == 1) {
                color = Color.parseColor("#388E3C");
            } else if (type == 3) {
                color = Color.parseColor("#D32F2F");
            } else {
                color = Color.parseColor("#424242");
            }
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        toast.show();
        return toast;
    }
}
