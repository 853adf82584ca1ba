package com.cyvetix.sainathgroup.cake_list;

/**
 * One cake of an album, filled by Gson from the JSON keys of the same names.
 */
public class Cake {
    String photo_name;
    String photo_image;

    public String getPhoto_name() {
        return photo_name;
    }

    public String getPhoto_image() {
        return photo_image;
    }
}
