package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.cyvetix.sainathgroup.CustomToast.TastyToast;

/**
 * Network check and the toasts every screen shows: t for plain and error messages, t1 for
 * success.
 */
public class CommonFunctions {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void t(String message, Context context) {
        TastyToast.makeText(context, message, Toast.LENGTH_LONG, 3);
    }

    public static void t1(String message, Context context) {
        TastyToast.makeText(context, message, Toast.LENGTH_LONG, 1);
    }
}
