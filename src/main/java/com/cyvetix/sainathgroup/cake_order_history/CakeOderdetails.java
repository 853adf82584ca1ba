/*
 * Holds one cake order as plain strings, one field per value, each with a getter and setter that
 * store and return it with no checks or conversion. The list adapter in this package reads the
 * customer name, order id, date added and delivery place from it to build each row; dates, times
 * and weight stay in whatever text form they were given.
 */
package com.cyvetix.sainathgroup.cake_order_history;

public class CakeOderdetails {
    /**
     * These fields are package-private, so code in the same package can also read or write them
     * directly without going through the setters; each starts null until set.
     */
    String order_id,franch_id,cust_id,name_oncake,photo_id,flavour,shape,weight,cake_delivary_date,cake_delivary_time,
            delivery_place,remark,date_added,cust_name;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFranch_id() {
        return franch_id;
    }

    public void setFranch_id(String franch_id) {
        this.franch_id = franch_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getName_oncake() {
        return name_oncake;
    }

    public void setName_oncake(String name_oncake) {
        this.name_oncake = name_oncake;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getFlavour() {
        return flavour;
    }

    public void setFlavour(String flavour) {
        this.flavour = flavour;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCake_delivary_date() {
        return cake_delivary_date;
    }

    public void setCake_delivary_date(String cake_delivary_date) {
        this.cake_delivary_date = cake_delivary_date;
    }

    public String getCake_delivary_time() {
        return cake_delivary_time;
    }

    public void setCake_delivary_time(String cake_delivary_time) {
        this.cake_delivary_time = cake_delivary_time;
    }

    public String getDelivery_place() {
        return delivery_place;
    }

    public void setDelivery_place(String delivery_place) {
        this.delivery_place = delivery_place;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDate_added() {
        return date_added;
    }

    /**
     * The adapter later splits date_added on '-' and then on a space, so it must look like
     * year-month-day, optionally followed by a space and a time; a null or differently shaped
     * value makes binding that row throw.
     */
    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }
}
