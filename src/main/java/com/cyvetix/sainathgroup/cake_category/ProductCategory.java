package com.cyvetix.sainathgroup.cake_category;

/**
 * One cake album, filled by Gson from the JSON keys of the same names.
 */
public class ProductCategory {
    String album_id;
    String album_name;

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }
}
