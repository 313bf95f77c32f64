/*
 * Describes one order as a header of ids, amounts, flags and a date, plus its Order lines in
 * orderDetail. Every field has a plain setter and getter with no checks. The date is held both as
 * a Date and as a separate string, and nothing here keeps the two in step.
 */
package com.example.inparis.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
    int OrderID, Ongkir, Total, TotalQuantity,isPaid,isConfirm;
    Date OrderDate;
    String OrderDateStr;
    String Resi;
    String Status;
    /**
     * The list starts empty, so getOrderDetail returns a list rather than null until
     * setOrderDetail replaces it.
     */
    ArrayList<Order> orderDetail = new ArrayList<Order>();

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setOngkir(int ongkir) {
        Ongkir = ongkir;
    }

    public void setOrderDate(Date orderDate) {
        OrderDate = orderDate;
    }

    public void setOrderDateStr(String orderDateStr) {
        OrderDateStr = orderDateStr;
    }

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


    /**
     * The caller's list itself is stored, so later changes through either reference show in both,
     * and passing null makes getOrderDetail return null.
     */
    public void setOrderDetail(ArrayList<Order> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setTotalQuantity(int totalQuantity) {
        TotalQuantity = totalQuantity;
    }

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

    public String getOrderDateStr() {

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

    public int getTotalQuantity() {
        return TotalQuantity;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getIsConfirm() {
        return isConfirm;
    }
}
