/*
 * Two string fields with getter and setter pairs; the order date is plain text here, not a Date.
 */
package com.example.Dress2Impress.modeldata;

public class Resi {
    String OrderDate;
    String ResiID;
    public void setOrderDate(String OrderDate) {
        this.OrderDate = OrderDate;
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
