/*
 * Holds an order date and ResiID, both as strings with getters and setters. The date is unparsed
 * text, unlike OrderHeader's Date field.
 */
package com.example.missponco.modeldata;

public class Resi {
	String OrderDate,ResiID;
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setResiID(String resiID) {
		ResiID = resiID;
	}
	public String getResiID() {
		return ResiID;
	}
}
