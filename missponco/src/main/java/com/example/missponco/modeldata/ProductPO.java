/*
 * Same accessors as Product without imageUrl and MinimumBuy. Every field is a String or a String
 * array with a plain getter and setter.
 */
package com.example.missponco.modeldata;

public class ProductPO {
	String sId,sNama,sDesc,sPrice,thumbnailUrl;
	/**
	 * Stored and returned by reference and null until set. Their lengths are never compared.
	 */
	String sColor[],sStock[];
	public void setsId(String sId) {
		this.sId = sId;
	}
	public void setsColor(String[] sColor) {
		this.sColor = sColor;
	}
	public String[] getsColor() {
		return sColor;
	}
	public String getsId() {
		return sId;
	}
	public void setsStock(String[] sStock) {
		this.sStock = sStock;
	}
	public String[] getsStock() {
		return sStock;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public String getsDesc() {
		return sDesc;
	}
	public String getsNama() {
		return sNama;
	}
	public String getsPrice() {
		return sPrice;
	}
	public void setsDesc(String sDesc) {
		this.sDesc = sDesc;
	}
	public void setsNama(String sNama) {
		this.sNama = sNama;
	}
	public void setsPrice(String sPrice) {
		this.sPrice = sPrice;
	}
}
