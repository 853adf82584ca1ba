package com.cyvetix.sainathgroup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cart database. DatabaseOperations inserts and reads addProductToCart by column
 * position, so the column order below must not change.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sainathgroup.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE addProductToCart (pid TEXT, product TEXT, rate TEXT, quantity TEXT,"
                + " total_price TEXT, grant_total TEXT, gst TEXT, cgst TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS addProductToCart");
        onCreate(db);
    }
}
