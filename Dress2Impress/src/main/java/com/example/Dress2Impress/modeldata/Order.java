/*
 * Mutable bean whose instances OrderHeader holds as its detail list. Each field has a getter and a
 * setter that store the value exactly as given, with no checks or conversion.
 */
package com.example.Dress2Impress.modeldata;

public class Order {
    String sDesc;
    String sId;
    String sNama;
    /**
     * Price, stock, status, total, sum and colour fields are strings and stay null until set, so
     * callers must parse numbers before arithmetic.
     */
    String sPrice;
    String sStock;
    String thumbnailUrl;
    String sStatus;
    String sTotal;
    String sSum;
    String sWarna;
    /**
     * The only numeric field; it reads 0 until setOrderDetailID is called.
     */
    int OrderDetailID;

    public void setOrderDetailID(int orderDetailID) {
        OrderDetailID = orderDetailID;
    }
    public int getOrderDetailID() {
        return OrderDetailID;
    }

    public void setsSum(String sSum) {
        this.sSum = sSum;
    }

    public void setsTotal(String sTotal) {
        this.sTotal = sTotal;
    }

    public String getsSum() {
        return sSum;
    }

    public String getsTotal() {
        return sTotal;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public void setsWarna(String sWarna) {
        this.sWarna = sWarna;
    }

    public String getsStatus() {
        return sStatus;
    }

    public String getsWarna() {
        return sWarna;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsId() {
        return sId;
    }

    public void setsStock(String sStock) {
        this.sStock = sStock;
    }

    public String getsStock() {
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
