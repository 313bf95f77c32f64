/*
 * Mutable bean for product data: text fields, two string arrays for stock and colour, separate
 * thumbnail and image URLs, and an int minimum. Every setter stores its argument as given.
 */
package com.example.Dress2Impress.modeldata;

public class Product {
    String sDesc;
    String sId;
    String sNama;
    String sPrice;
    String thumbnailUrl;
    /**
     * Set independently of sColor; nothing here keeps the two arrays the same length.
     */
    String sStock[];
    String sColor[];
    String imageUrl;
    /**
     * Reads 0 until setMinimumBuy is called; no lower bound is enforced.
     */
    int MinimumBuy;

    public int getMinimumBuy() {
        return MinimumBuy;
    }

    public void setMinimumBuy(int minimumBuy) {
        MinimumBuy = minimumBuy;
    }

    /**
     * Keeps the caller's array, so later edits to it show through getsColor.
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

    /**
     * Keeps the caller's array; getsStock returns that same array.
     */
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
