/*
 * Pairs an order date string with an ID string. ResiFragment fills one instance per element of its
 * server response.
 */
package com.example.lm.modeldata;

public class Resi {
    String OrderDate, ResiID;

    public void setOrderDate(String OrderDate){
        this.OrderDate = OrderDate;
    }

    public String getOrderDate(){
        return this.OrderDate;
    }

    public void setResiID(String ResiID){
        this.ResiID = ResiID;
    }

    public String getResiID(){
        return this.ResiID;
    }

}
