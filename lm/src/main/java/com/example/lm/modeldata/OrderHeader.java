/*
 * Plain holder for one order's summary values and its list of Order lines. Each setter and getter
 * reads or writes one field directly, with nothing computed.
 */
package com.example.lm.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
    /**
     * OrderDate and OrderDateStr are set separately, and neither setter updates the other.
     */
    Date OrderDate;
    /**
     * Total and TotalQuantity are stored as given and are not derived from orderDetail.
     */
    int Ongkir, OrderID, Total, TotalQuantity, isPaid;
    String OrderDateStr, Resi, Status;
    /**
     * Starts empty so getOrderDetail returns a list even if never set. setOrderDetail stores the
     * caller's list itself, so later edits through either reference are shared.
     */
    ArrayList<Order> orderDetail = new ArrayList<Order>();

    public void setIsPaid(int isPaid){
        this.isPaid = isPaid;
    }

    public void setOngkir(int ongkir){
        this.Ongkir = ongkir;
    }

    public void setOrderDate(Date OrderDate){
        this.OrderDate = OrderDate;
    }

    public void setOrderDateStr(String OrderDateStr){
        this.OrderDateStr = OrderDateStr;
    }

    public void setOrderID(int OrderID){
        this.OrderID = OrderID;
    }

    public void setResi(String Resi){
        this.Resi = Resi;
    }

    public void setStatus(String Status){
        this.Status = Status;
    }

    public void setTotal(int Total){
        this.Total = Total;
    }

    public void setOrderDetail (ArrayList<Order> orderDet){
        this.orderDetail = orderDet;
    }

    public  void setTotalQuantity(int TotalQuantity){
        this.TotalQuantity = TotalQuantity;
    }

    public Date getOrderDate(){
        return this.OrderDate;
    }

    public int getOngkir(){
        return this.Ongkir;
    }

    public int getOrderID(){
        return this.OrderID;
    }

    public int getTotal(){
        return this.Total;
    }

    public String getOrderDateStr(){
        return this.OrderDateStr;
    }

    public String getResi(){
        return this.Resi;
    }

    public String getStatus(){
        return this.Status;
    }

    public ArrayList<Order> getOrderDetail(){
        return this.orderDetail;
    }

    public int getTotalQuantity(){
        return this.TotalQuantity;
    }

    public int getIsPaid(){
        return this.isPaid;
    }

}
