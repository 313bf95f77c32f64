/*
 * Groups an order's header values with its list of Order lines; every field has a plain getter and
 * setter. The date is held twice, as a Date and as a String, and each is set on its own, so
 * nothing keeps the two in step. isPaid and isConfirm are ints, not booleans. getOrderDetail
 * returns the stored list itself, so changes made through it alter this header.
 */
package com.example.missponco.modeldata;

import java.util.ArrayList;
import java.util.Date;

public class OrderHeader {
	Date OrderDate;
	/**
	 * The int fields default to 0 until set, so 0 cannot be told apart from an unset value.
	 */
	int Ongkir;
	int OrderID,Total,TotalQuantity;
	int isPaid,isConfirm;
	int TransferAmount;
	String Resi;
	String Status;
	String OrderDateStr;
	String TransferBank,TransferName;
	String AdminComment;
	String ShippingMethod;
	/**
	 * Null until setOrderDetail is called. The list passed in is stored as is, so the caller and
	 * this header share it.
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
