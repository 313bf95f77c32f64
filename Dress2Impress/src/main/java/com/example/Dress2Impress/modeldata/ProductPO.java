/*
 * Mutable bean with the same string and array fields as Product but no image URL or minimum
 * purchase field.
 */
package com.example.Dress2Impress.modeldata;

public class ProductPO {
    String sDesc;
    String sId;
    String sNama;
    String sPrice;
    String thumbnailUrl;
    /**
     * Stock and colour arrays are set separately; no length match is enforced.
     */
    String sStock[];
    String sColor[];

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
     * Stores the array reference as given, so both sides share one array.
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
