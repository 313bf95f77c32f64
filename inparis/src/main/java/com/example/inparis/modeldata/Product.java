/*
 * Holds one product's data as plain get/set pairs over string fields, with stock and colour kept
 * as two separate String arrays. Each array setter stores the given array itself, so changes the
 * caller makes afterwards show through the getter.
 */
package com.example.inparis.modeldata;

public class Product {
    String sId, sNama, sPrice, sDesc, thumbnailUrl, imageUrl;
    /**
     * Nothing here ties the two arrays together; equal lengths and any pairing of sStock[i] with
     * sColor[i] are left to the code that fills them.
     */
    String[] sStock, sColor;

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
