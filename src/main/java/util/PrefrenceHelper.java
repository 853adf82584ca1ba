package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one private preference file through which the screens hand values on.
 */
public class PrefrenceHelper {

    public static SharedPreferences getSchoolyPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}
