/*
 * Mutable bean for one order line, with an int detail ID and string fields read and written
 * through paired accessors. Every other value, including price, stock, total and sum, is kept as
 * text, so callers must parse numbers themselves. No setter checks its input.
 */
package com.example.denna.modeldata;

public class Order {

   int OrderDetailID;
   /**
    * Any field not set stays null; getters return whatever was last stored.
    */
   String sWarna, sDesc,sPrice,sNama,sId,sStock,thumbnailUrl,sTotal,sSum, sStatus;

    public void setOrderDetailID(int orderDetailID) {
        OrderDetailID = orderDetailID;
    }

    public int getOrderDetailID() {
        return OrderDetailID;
    }

    public void setsSum(String sSum) {
        this.sSum = sSum;
    }

    public void setsTotal(String total) {
        this.sTotal = total;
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

    public String getsStatus(){
        return sStatus;
    }

    public String getsWarna(){
        return sWarna;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsId() {
        return sId;
    }

    public void setsStock(String stock) {
        this.sStock = stock;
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
