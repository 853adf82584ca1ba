package util;

import android.widget.EditText;

/**
 * Required-field check that marks an empty field with an error.
 */
public class MyValidator {

    public static boolean isValidField(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError("Required");
            return false;
        }
        return true;
    }
}
