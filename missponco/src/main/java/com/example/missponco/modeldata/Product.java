/*
 * Mutable product holder with String fields, two String arrays and an int MinimumBuy, each with a
 * plain getter and setter. Prices stay as strings, and the arrays are stored and returned by
 * reference, so callers share them with this object.
 */
package com.example.missponco.modeldata;

//Class untuk model
public class Product {
	String sId,sNama,sDesc,sPrice,thumbnailUrl,imageUrl;
	/**
	 * Null until set. Each is set on its own, so nothing checks that their lengths match.
	 */
	String sColor[],sStock[];
	/**
	 * Stays 0 until setMinimumBuy is called.
	 */
	int MinimumBuy;
	
	public int getMinimumBuy() {
		return MinimumBuy;
	}
	
	public void setMinimumBuy(int minimumBuy) {
		MinimumBuy = minimumBuy;
	}
	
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
