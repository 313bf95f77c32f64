/*
 * Mutable bean for order-level data, holding a list of Order entries as its detail lines alongside
 * shipping, payment and confirmation fields. The order date exists twice, as a Date and as a
 * string, and the two setters are independent, so neither updates the other. Lists and dates pass
 * in and out by reference, so changes a caller makes after a set or get show up in the header.
 */
package com.example.Dress2Impress.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
    String ShippingMethod;
    Date OrderDate;
    String OrderDateStr;
    int OrderID;
    int Ongkir;
    /**
     * All int fields read 0 until set; isPaid and isConfirm are ints, not booleans, so any value
     * is accepted.
     */
    int Total,TotalQuantity,isPaid,isConfirm;

    public int getTransferAmount() {
        return TransferAmount;
    }

    public void setTransferAmount(int transferAmount) {
        TransferAmount = transferAmount;
    }

    /**
     * Declared after its accessors; member order does not matter to the methods that use it.
     */
    int TransferAmount;
    String Status,Resi;
    /**
     * Null until setOrderDetail is called, so getOrderDetail can return null.
     */
    ArrayList<Order> orderDetail;
    String TransferBank, TransferName;
    String AdminComment;

    public String getAdminComment() {
        return AdminComment;
    }

    public void setAdminComment(String adminComment) {
        AdminComment = adminComment;
    }

    public String getShippingMethod() {
        return ShippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        ShippingMethod = shippingMethod;
    }

    public Date getOrderDate() {
        return OrderDate;
    }

    /**
     * Keeps the caller's Date instance; mutating it later changes this header's date.
     */
    public void setOrderDate(Date orderDate) {
        OrderDate = orderDate;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getOngkir() {
        return Ongkir;
    }

    public void setOngkir(int ongkir) {
        Ongkir = ongkir;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getTotalQuantity() {
        return TotalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        TotalQuantity = totalQuantity;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getResi() {
        return Resi;
    }

    public void setResi(String resi) {
        Resi = resi;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<Order> getOrderDetail() {
        return orderDetail;
    }

    /**
     * The list is kept, not copied; later adds or removes by the caller appear here.
     */
    public void setOrderDetail(ArrayList<Order> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public String getOrderDateStr() {
        return OrderDateStr;
    }

    /**
     * Stored independently of OrderDate; nothing here formats or parses between them.
     */
    public void setOrderDateStr(String orderDateStr) {
        OrderDateStr = orderDateStr;
    }

    public void setTransferBank(String transferBank) {
        TransferBank = transferBank;
    }

    public void setTransferName(String transferName) {
        TransferName = transferName;
    }

    public String getTransferBank() {

        return TransferBank;
    }



    public String getTransferName() {
        return TransferName;
    }
}
