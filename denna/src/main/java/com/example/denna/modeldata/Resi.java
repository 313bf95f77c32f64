/*
 * Holds an order date and ResiID as two strings with plain accessors; the date is kept as text and
 * never parsed.
 */
package com.example.denna.modeldata;

public class Resi {

    String OrderDate;
    String ResiID;

    public void setOrderDate(String orderDate) {
        this.OrderDate = orderDate;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setResiID(String ResiID) {
        this.ResiID = ResiID;
    }

    public String getResiID() {
        return ResiID;
    }
}
