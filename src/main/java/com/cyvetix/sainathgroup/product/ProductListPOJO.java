package com.cyvetix.sainathgroup.product;

/**
 * One item of a category, filled by Gson from the JSON keys of the same names. Rates stay strings.
 */
public class ProductListPOJO {
    String itemno;
    String name;
    String mfg;
    String rate;
    String crate;
    String amount;
    String prate;
    String minrate;
    String maxrate;
    String gst;
    String cgst;

    public String getItemno() {
        return itemno;
    }

    public String getName() {
        return name;
    }

    public String getMfg() {
        return mfg;
    }

    public String getRate() {
        return rate;
    }

    public String getCrate() {
        return crate;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrate() {
        return prate;
    }

    public String getMinrate() {
        return minrate;
    }

    public String getMaxrate() {
        return maxrate;
    }

    public String getGst() {
        return gst;
    }

    public String getCgst() {
        return cgst;
    }
}
