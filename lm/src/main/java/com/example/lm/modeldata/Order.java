/*
 * Plain holder for one order line: an int detail ID plus string fields, with getters and setters
 * for each field. OrderHeader keeps a list of these as its details.
 */
package com.example.lm.modeldata;

public class Order {
    int OrderDetailID;
    /**
     * Quantity, price, total and stock are kept as strings, so any arithmetic on them needs
     * parsing first. Nothing here checks that sTotal agrees with sSum and sPrice.
     */
    String sId,sNama, sWarna, sDesc, thumbnailUrl, sSum, sPrice, sTotal, sStatus, sStock;

    public void setOrderDetailID(int orderDetailID){
        this.OrderDetailID = orderDetailID;
    }

    public int getOrderDetailID(){
        return this.OrderDetailID;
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
