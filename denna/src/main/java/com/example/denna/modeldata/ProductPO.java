/*
 * Has the same fields and accessors as Product but no type link to it, so code holding one cannot
 * pass it where the other is expected. Array setters keep the caller's array and getters return it
 * directly, so both sides share one array.
 */
package com.example.denna.modeldata;

public class ProductPO {
    String[] sColor, sStock;
    String sDesc,sPrice,sNama,sId;
    String thumbnailUrl;

    public void setsColor(String[] sColor1) {
        this.sColor = sColor1;
    }

    public String[] getsColor(){
        return sColor;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsId() {
        return sId;
    }

    public void setsStock(String[] stock) {
        this.sStock = stock;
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
