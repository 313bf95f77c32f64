/*
 * Mutable product record read and written through plain getters and setters, with separate
 * thumbnail and full image URLs, a minimum purchase count, and string arrays for stock and colors.
 */
package com.example.bettina.modeldata;

public class Product {
    String thumbnailUrl, imageUrl;
    String sId;
    String sNama, sDesc, sPrice;
    /**
     * Both arrays are stored and returned as the same objects, so edits by a caller show through;
     * nothing ties their lengths together.
     */
    String[] sStock;
    String[] sColor;

    /**
     * Defaults to 0 until setMinimumBuy is called.
     */
    int MinimumBuy;

    public int getMinimumBuy() {
        return MinimumBuy;
    }

    public void setMinimumBuy(int minimumBuy) {
        MinimumBuy = minimumBuy;
    }

    public void setsColor(String[] sColor){
        this.sColor=sColor;
    }

    public String[] getsColor(){
        return this.sColor;
    }

    public void setsId(String sId){
        this.sId=sId;
    }

    public String getsId(){
        return this.sId;
    }

    public void setsStock(String[] sStock){
        this.sStock=sStock;
    }

    public String[] getsStock(){
        return this.sStock;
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
