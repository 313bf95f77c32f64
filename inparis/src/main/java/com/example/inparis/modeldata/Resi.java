/*
 * Pairs a ResiID string with an order date kept as a String, both set and read through plain
 * accessors.
 */
package com.example.inparis.modeldata;

public class Resi {
    String ResiID;
    String OrderDate;

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderDate() {

        return OrderDate;
    }

    public void setResiID(String resiID) {
        ResiID = resiID;
    }

    public String getResiID() {
        return ResiID;
    }
}
