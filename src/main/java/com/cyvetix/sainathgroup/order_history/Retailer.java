package com.cyvetix.sainathgroup.order_history;

/**
 * One retailer of a distributor, filled by Gson from the JSON keys of the same names.
 */
public class Retailer {
    String retailer_id;
    String retailer_name;
    String mobile_no;
    String address;

    public String getRetailer_id() {
        return retailer_id;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getAddress() {
        return address;
    }
}
