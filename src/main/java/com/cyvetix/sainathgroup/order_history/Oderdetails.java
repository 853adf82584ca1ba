/*
 * A plain holder for one order-history record: eleven string fields, each with a getter and
 * setter, and no logic. OrderHistory fills a list of these with Gson, which matches the keys of
 * each element in the response's data array to these field names exactly, so renaming a field
 * stops it being filled. Amounts and dates stay as the server's strings; nothing here parses or
 * checks them.
 */
package com.cyvetix.sainathgroup.order_history;

public class Oderdetails {
    /**
     * Fields are package-private and Gson sets them by reflection, not through the setters. A key
     * absent from the JSON leaves its field null.
     */
    String ordno;
    String trandate;
    String accode;
    String slcode;
    String amount;
    String pdate;
    String billdate;
    String retailer_id;
    String shop_name;
    String retailer_name;
    String compid;
    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getOrdno() {
        return ordno;
    }

    public void setOrdno(String ordno) {
        this.ordno = ordno;
    }

    public String getTrandate() {
        return trandate;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public String getAccode() {
        return accode;
    }

    public void setAccode(String accode) {
        this.accode = accode;
    }

    public String getSlcode() {
        return slcode;
    }

    public void setSlcode(String slcode) {
        this.slcode = slcode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getRetailer_id() {
        return retailer_id;
    }

    public void setRetailer_id(String retailer_id) {
        this.retailer_id = retailer_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }
}
