/*
 * Holds one catalogue product as a mutable bean: an int minimum purchase, a string ID, name,
 * description, price, thumbnail and image URL, and string arrays of colours and stocks. The
 * accessors only read or write fields, and MinimumBuy is 0 until set.
 */
package com.example.pbgsm.modeldata;

public class Product {
	int  MinimumBuy;
	String sId, sNama, sDesc, sPrice, thumbnailUrl, imageUrl, sColor[], sStock[];
	
	public int getMinimumBuy() {
		return MinimumBuy;
	}
	public void setMinimumBuy(int minimumBuy) {
		MinimumBuy = minimumBuy;
	}
	
	/**
	 * Keeps the caller's array itself, so later edits to it show through getsColor; setsStock does
	 * the same.
	 */
	public void setsColor(String[] sColor) {
		this.sColor = sColor;
	}
	public String[] getsColor() {
		return sColor;
	}
	
	public void setsId(String sId) {
		this.sId = sId;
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
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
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
