/*
 * Static helpers that read and write one local SQLite table, addProductToCart, which holds the
 * shopping cart: one row per product keyed by pid, with name, rate, quantity, line total, grand
 * total and two tax columns, all passed as strings. Each method builds its own DatabaseHelper,
 * opens the database, runs one statement, and closes the database and helper before returning, so
 * no connection or state is shared between calls. The insert binds values by position and the
 * readers fetch columns by index, so both rely on the column order pid, product, rate, quantity,
 * total_price, grant_total, gst, cgst. The insert, update and delete helpers and
 * getProductsFromCart print exceptions and swallow them; the other queries let them reach the
 * caller.
 */
package com.cyvetix.sainathgroup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseOperations  {
    public DatabaseOperations(){}

    /**
     * Adds one cart row. Values bind in argument order to the table's eight columns, so the
     * grand_total argument fills the column named grant_total. Any failure, such as a constraint
     * error from the helper's schema, is printed and not rethrown.
     */
    public static void insertProductToCart(Context context,String pid, String product,String rate,String quantity,String total_price,String grand_total,String gst,String cgst) {
        try {
            DatabaseHelper dh = new DatabaseHelper(context);
            SQLiteDatabase db = dh.getWritableDatabase();
            db.execSQL("INSERT INTO addProductToCart values(?,?,?,?,?,?,?,?)", new Object[]{pid, product, rate, quantity, total_price, grand_total, gst, cgst});
            db.close();
            dh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overwrites every column except pid on each row whose pid matches, naming columns explicitly
     * so column order doesn't matter here. The count of changed rows that update returns is
     * ignored, so a pid not in the cart leaves the table unchanged without an error.
     */
    public static void UpdateCart(Context context,String pid, String name,String price,String qty ,String total_price,String grant_total,String gst,String cgst) {
        try {
            String TABLE_NAME = "addProductToCart";
            String Product = "product";
            String rate = "rate";
            String quantity = "quantity";
            String total_price1 = "total_price";
            String grant_total1 = "grant_total";
            String gst1 = "gst";
            String cgst1 = "cgst";
            DatabaseHelper dh = new DatabaseHelper(context);
            SQLiteDatabase db = dh.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Product,name);
            values.put(rate,price);
            values.put(quantity,qty);
            values.put(total_price1,total_price);
            values.put(grant_total1,grant_total);
            values.put(gst1,gst);
            values.put(cgst1,cgst);
            db.update(TABLE_NAME,values,"pid = ?",new String[] { pid });
            db.close();
            dh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * True when the cart table has at least one row, judged from the row count of a full
         * SELECT. Exceptions propagate to the caller.
         */
        public static boolean isDataPresent(Context context){
        String TABLE = "addProductToCart";
        DatabaseHelper dh = new DatabaseHelper(context);
        SQLiteDatabase db = dh.getWritableDatabase();
        String Query = "SELECT * FROM " + TABLE;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            db.close();
            dh.close();
            return false;
        }else {
            cursor.close();
            db.close();
            dh.close();
            return true;
        }

    }

    /**
     * True when at least one row has this pid. String.valueOf on a null String gives the text
     * "null", and that text is what gets bound.
     */
    public static boolean isDataPresent_id(Context context,String id){
        DatabaseHelper dh = new DatabaseHelper(context);
        SQLiteDatabase db = dh.getWritableDatabase();
        String Query = "SELECT * FROM addProductToCart"+ " WHERE pid=?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if(cursor.getCount() <= 0){
            cursor.close();
            db.close();
            dh.close();
            return false;
        }else {
            cursor.close();
            db.close();
            dh.close();
            System.out.print("llllllllllllllll================="+cursor);
            return true;
        }

    }



    /**
     * Returns the quantity (column index 3) of the row with this pid. Returns ""
     * when no row matches. If several rows share the pid, the last one read wins.
     */
    public static String getProductQty(Context context, String pid) {
        String count = "";
        String TABLE_NAME = "addProductToCart";


        DatabaseHelper dh = new DatabaseHelper(context);

        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE pid = ?";

        SQLiteDatabase db = dh.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pid)});
        if (cursor.moveToFirst()) {
            do {

                // Index 3 is the quantity only under the column order that insertProductToCart
                // writes.
                count=cursor.getString(3);

            } while (cursor.moveToNext());
        }
        cursor.close();


        db.close();
        dh.close();
        System.out.print("llllllllllllllll================="+count);
        return count;
    }

    /**
     * Same lookup as getProductQty but reads index 2, the rate column: "" when no row matches, and
     * the last matching row's value when several rows share the pid.
     */
    public static String getProductRate(Context context, String pid) {
        String rate = "";
        String TABLE_NAME = "addProductToCart";


        DatabaseHelper dh = new DatabaseHelper(context);

        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE pid = ?";

        SQLiteDatabase db = dh.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pid)});
        if (cursor.moveToFirst()) {
            do {

                rate=cursor.getString(2);

            } while (cursor.moveToNext());
        }
        cursor.close();


        db.close();
        dh.close();
        System.out.print("llllllllllllllll================="+rate);
        return rate;
    }


    /**
     * Same test as isDataPresent_id, but it opens the database through getReadableDatabase.
     */
    public static boolean isExist(Context context, String pid) {


        String TABLE_NAME = "addProductToCart";
        DatabaseHelper dh = new DatabaseHelper(context);

        SQLiteDatabase db = dh.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE pid = ?";

        Cursor cur = db.rawQuery(selectQuery, new String[]{String.valueOf(pid)});
        // The count is taken before close because a closed cursor can no longer be read.
        int countCur = cur.getCount();
        cur.close();
        db.close();
        dh.close();

        if (countCur > 0) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Builds one ProductCartPOJO per row, in whatever order SQLite returns them, since there is no
     * ORDER BY. If a read fails partway, the exception is printed and the rows built so far are
     * returned. The finally block closes whichever of cursor, database and helper were opened.
     */
    public static List<ProductCartPOJO> getProductsFromCart(Context context) {
        List<ProductCartPOJO> vmList = new ArrayList<ProductCartPOJO>();
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
        String Table_Name ="addProductToCart";

        dh = new DatabaseHelper(context);
        db = dh.getReadableDatabase();

            String selectQuery = "SELECT  * FROM " + Table_Name;

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ProductCartPOJO productCartPOJO = new ProductCartPOJO();
                    // Indices 0 to 7 follow the insert's column order, and every value is read as
                    // a string.
                    String pid =  cursor.getString(0);
                    String product =  cursor.getString(1);
                    String rate =  cursor.getString(2);
                    String quantity =  cursor.getString(3);
                    String total_price =  cursor.getString(4);
                    String grant_total =  cursor.getString(5);
                    String gst =  cursor.getString(6);
                    String cgst =  cursor.getString(7);
                    productCartPOJO.setPid(pid);
                    productCartPOJO.setProduct(product);
                    productCartPOJO.setRate(rate);
                    productCartPOJO.setQuantity(quantity);
                    productCartPOJO.setTotal_price(total_price);
                    productCartPOJO.setGrant_total(grant_total);
                    productCartPOJO.setGst(gst);
                    productCartPOJO.setCgst(cgst);

                    vmList.add(productCartPOJO);
                } while (cursor.moveToNext());
            }
            } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (dh != null) dh.close();
        }

        return vmList;
    }


    /**
     * Removes every row with this pid. No match is a no-op.
     */
    public static void deleteDbRow(Context context,String pid) {
        try{
        String Table_Name ="addProductToCart";
        DatabaseHelper dh = new DatabaseHelper(context);
        SQLiteDatabase db = dh.getReadableDatabase();
        db.delete(Table_Name,"pid=?",new String[]{pid});
        db.close();
        dh.close();
    } catch (Exception e) {
        e.printStackTrace();
    } }


    /**
     * Empties the cart by deleting all rows. The table itself stays, so later inserts still work.
     */
    public static void DeleteTable(Context context) {
        try{
            String TABLE_NAME ="addProductToCart";
            DatabaseHelper dh = new DatabaseHelper(context);
            SQLiteDatabase db = dh.getWritableDatabase();
            db.execSQL("delete from "+ TABLE_NAME);db.close();
            dh.close();
        } catch (Exception e) {
            e.printStackTrace();
        } }

    /**
     * Counts rows, not units. A cart with one product at quantity 5 and another at quantity 2
     * returns 2.
     */
    public static long getProductCount(Context context) {
            String Table_Name = "addProductToCart";
            DatabaseHelper dh = new DatabaseHelper(context);
            SQLiteDatabase db = dh.getReadableDatabase();
            long cnt = DatabaseUtils.queryNumEntries(db, Table_Name);
            db.close();
            dh.close();
            return cnt;
        }



    /**
     * Adds up grant_total across all rows. SQLite converts the stored strings to numbers for SUM,
     * so rows holding "120.5" and "79.5" give 200.0.
     */
    public static double getFinalPrice(Context context) {
            DatabaseHelper dh = new DatabaseHelper(context);
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c =   db.rawQuery("SELECT SUM(grant_total) FROM addProductToCart", null);
            // An aggregate with no GROUP BY yields exactly one row, so this move lands on it even
            // for an empty cart.
            c.moveToFirst();
            double total = c.getDouble(0);
            c.close();
            db.close();
            dh.close();
            return total;
        }
    }
