package com.cyvetix.sainathgroup.order_history;

/**
 * One line of an order detail's product_list, filled by Gson from the JSON keys of the same names.
 */
public class Product {
    String name;
    String qty;
    String rate;
    String sub_total;
    String gst;
    String amount;

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getGst() {
        return gst;
    }

    public String getAmount() {
        return amount;
    }
}
