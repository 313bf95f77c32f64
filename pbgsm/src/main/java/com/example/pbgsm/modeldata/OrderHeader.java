/*
 * Holds one order's header as a mutable bean, pairing int amounts and flags with text details and
 * a list of Order lines. Each accessor only reads or writes its field and nothing is computed, so
 * Total and TotalQuantity do not follow from orderDetail and stay 0 until set.
 */
package com.example.pbgsm.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
	int TotalQuantity;
	/**
	 * isPaid and isConfirm are ints, so any value is accepted; they default to 0.
	 */
	int OrderID, Ongkir, Total, isPaid, isConfirm, TransferAmount;
	String Resi, OrderDateStr, Status, AdminComment, ShippingMethod, TransferName, TransferBank;
	/**
	 * Kept apart from OrderDateStr: setting either one leaves the other unchanged.
	 */
	Date OrderDate;
	ArrayList<Order> orderDetail;
	
	public String getAdminComment() {
		return AdminComment;
	}
	public void setAdminComment(String AdminComment) {
		this.AdminComment = AdminComment;
	}
	public String getShippingMethod() {
		return ShippingMethod;
	}
	public void setShippingMethod(String ShippingMethod) {
		this.ShippingMethod = ShippingMethod;
	}
	public Date getOrderDate() {
		return OrderDate;
	}
	/**
	 * Stores the Date reference itself, so later changes to that Date show here.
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
	/**
	 * Returns the stored list itself, which is null until setOrderDetail runs, so callers' changes
	 * to it reach this header.
	 */
	public ArrayList<Order> getOrderDetail() {
		return orderDetail;
	}
	/**
	 * Stores the caller's list by reference, not a copy.
	 */
	public void setOrderDetail(ArrayList<Order> orderDetail) {
		this.orderDetail = orderDetail;
	}
}
