/*
 * Holder with the same fields and accessors as Product, kept as a separate type. Nothing shown
 * converts between the two.
 */
package com.example.lm.modeldata;

public class ProductPO {
    String sId,sNama, sDesc, thumbnailUrl, sPrice;
    String sStock[], sColor[];

    public void setsColor(String[] sColor1) {
        this.sColor = sColor1;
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
        return this.thumbnailUrl;
    }

    public  String getsDesc() {
        return this.sDesc;
    }

    public  String getsNama() {
        return this.sNama;
    }

    public  String getsPrice() {
        return this.sPrice;
    }

    public  void setsDesc(String m) {
        this.sDesc = m;
    }

    public  void setsNama(String m) {
        this.sNama = m;
    }

    public  void setsPrice(String m) {
        this.sPrice = m;
    }
}
