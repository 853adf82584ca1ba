/*
 * Three overloads treat null and zero length alike: a null or empty string, list or JSON array
 * each gives true.
 */
package util;

import org.json.JSONArray;

import java.util.List;

/**
 * Null-or-empty checks for the values read from the server.
 */
public class ObjectUtility {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
