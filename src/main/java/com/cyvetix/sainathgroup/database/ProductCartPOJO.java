/*
 * Carries one addProductToCart row as eight string fields named after its columns, with a setter
 * for each field. Gson's default output leaves out any field that is still null.
 */
package com.cyvetix.sainathgroup.database;

/**
 * One cart row read back from addProductToCart. Gson sends these fields by name as the order's
 * product_list, so every field here becomes a JSON key.
 */
public class ProductCartPOJO {
    /**
     * Every column is kept as text, so a pid stored as '12' serializes as the JSON string "12",
     * not the number 12.
     */
    String pid;
    String product;
    String rate;
    String quantity;
    String total_price;
    String grant_total;
    String gst;
    String cgst;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getGrant_total() {
        return grant_total;
    }

    public void setGrant_total(String grant_total) {
        this.grant_total = grant_total;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }
}
