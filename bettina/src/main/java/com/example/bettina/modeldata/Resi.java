/*
 * Pairs a ResiID with an order date held as a string, unlike the Date in OrderHeader, through
 * plain getters and setters.
 */
package com.example.bettina.modeldata;

public class Resi {
    String ResiID;
    String OrderDate;

    public void setOrderDate(String OrderDate){
        this.OrderDate=OrderDate;
    }

    public String getOrderDate(){
        return this.OrderDate;
    }

    public void setResiID(String ResiID){
        this.ResiID=ResiID;
    }

    public String getResiID(){
        return this.ResiID;
    }

}
