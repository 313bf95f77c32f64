/*
 * Mutable order header holding totals, shipping, transfer and status fields plus the list of Order
 * line items, all through plain getters and setters with no checks or derived values. OrderDate
 * and OrderDateStr are independent, so setting one never updates the other. Total is stored as
 * given, not computed from Ongkir or the line items.
 */
package com.example.bettina.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
    int OrderID;
    Date OrderDate;
    /**
     * Amounts and counts are ints defaulting to 0, so an unset value reads as 0 rather than
     * absent.
     */
    int Ongkir, Total, TotalQuantity;
    String Status;
    String Resi;

    String OrderDateStr;
    String ShippingMethod, AdminComment;
    /**
     * isPaid and isConfirm are ints, not booleans; nothing here limits them to particular values.
     */
    int isPaid, isConfirm, TransferAmount;
    String TransferBank, TransferName;

    /**
     * Null until setOrderDetail. The setter and getter share the same list object, so changes made
     * through either reference show up in the header.
     */
    ArrayList<Order> orderDetail;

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
     * Stores the caller's Date object itself, so mutating it later changes this header's date.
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

    public int getTransferAmount() {
        return TransferAmount;
    }

    public void setTransferAmount(int transferAmount) {
        TransferAmount = transferAmount;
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

    public String getOrderDateStr() {
        return OrderDateStr;
    }

    public void setOrderDateStr(String orderDateStr) {
        OrderDateStr = orderDateStr;
    }

    public String getTransferBank() {
        return TransferBank;
    }

    public void setTransferBank(String transferBank) {
        TransferBank = transferBank;
    }

    public String getTransferName() {
        return TransferName;
    }

    public void setTransferName(String transferName) {
        TransferName = transferName;
    }

    public ArrayList<Order> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(ArrayList<Order> orderDetail) {
        this.orderDetail = orderDetail;
    }
}
