/*
 * Has the same fields and accessors as Product except imageUrl. The two classes have no link, so
 * values move from one to the other only by copying each field.
 */
package com.example.inparis.modeldata;

public class ProductPO {
    String sId, sNama, sPrice, sDesc, thumbnailUrl;
    /**
     * The array setters keep the caller's array rather than a copy, so later edits to it change
     * what the getters return.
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
