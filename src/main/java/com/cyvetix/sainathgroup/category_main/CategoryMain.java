/*
 * Holds the slcd and groupnm strings that Gson fills, by field name, from each category object.
 */
package com.cyvetix.sainathgroup.category_main;

public class CategoryMain {
String slcd;

public String getGroupnm() {
    return groupnm;
}

public void setGroupnm(String groupnm) {
    this.groupnm = groupnm;
}

String groupnm;

public String getSlcd() {
    return slcd;
}

public void setSlcd(String slcd) {
    this.slcd = slcd;
}
}
