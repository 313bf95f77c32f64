/*
 * Carries one order line as get/set pairs over package-private fields. Every value except the
 * detail ID is a String, so callers do any numeric parsing. OrderHeader keeps a list of these as
 * its details. No setter checks its argument, and a field that was never set reads as null, or 0
 * for OrderDetailID.
 */
package com.example.inparis.modeldata;

public class Order {
    /**
     * These fields are package-private, so other classes in modeldata can read and write them
     * directly without going through the accessors.
     */
    String sId, sNama, sPrice, sDesc, thumbnailUrl, sWarna, sStock, sTotal, sSum;
    int OrderDetailID;
    String sStatus;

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
