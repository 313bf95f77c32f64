/*
 * Mutable bean for one order's header: IDs and money amounts as ints, the order date in both Date
 * and String form, status text, paid and confirm flags, a quantity and the list of Order lines.
 * OrderDate and OrderDateStr are set separately and nothing here keeps them in step. orderDetail
 * starts as an empty list, so getOrderDetail returns null only after setOrderDetail(null).
 */
package com.example.denna.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {

    Date OrderDate;
    String OrderDateStr;
    int OrderID, Total, Ongkir;
    String Resi;
    /**
     * setOrderDetail replaces this reference rather than copying, and getOrderDetail hands out the
     * same list, so changes made by a caller show up here.
     */
    ArrayList<Order> orderDetail = new ArrayList<Order>();
    String Status;
    int TotalQuantity;
    /**
     * isPaid and isConfirm are plain ints; this class puts no range on them.
     */
    int isPaid;
    int isConfirm;

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setOngkir(int Ongkir) {
        this.Ongkir = Ongkir;
    }

    public void setOrderDate(Date OrderDate) {
        this.OrderDate = OrderDate;
    }
    public void setOrderDateStr(String Date){this.OrderDateStr = Date;}

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public void setResi(String resi) {
        Resi = resi;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public void setOrderDetail(ArrayList<Order> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setTotalQuantity(int totalQuantity){this.TotalQuantity = totalQuantity;}

    public Date getOrderDate() {
        return OrderDate;
    }

    public int getOngkir() {
        return Ongkir;
    }

    public int getOrderID() {
        return OrderID;
    }

    public int getTotal() {
        return Total;
    }
    public  String  getOrderDateStr() {
        return OrderDateStr;
    }
    public String getResi() {
        return Resi;
    }

    public String getStatus() {
        return Status;
    }

    public ArrayList<Order> getOrderDetail() {
        return orderDetail;
    }

    public int getTotalQuantity(){
        return TotalQuantity;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getIsConfirm(){
        return isConfirm;
    }
}
