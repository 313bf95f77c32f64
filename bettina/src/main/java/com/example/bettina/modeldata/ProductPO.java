/*
 * Product-like record without imageUrl or MinimumBuy, read and written through plain getters and
 * setters. Price is a string, and stock and colors are string arrays.
 */
package com.example.bettina.modeldata;

public class ProductPO {
    String thumbnailUrl;
    String sId;
    String sNama, sDesc, sPrice;
    /**
     * The setters keep the caller's arrays, not copies, so later changes to those arrays show
     * through the getters.
     */
    String[] sStock;
    String[] sColor;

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
