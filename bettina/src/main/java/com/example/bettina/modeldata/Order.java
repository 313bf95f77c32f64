/*
 * Mutable line-item record whose fields are read and written only through plain getters and
 * setters with no checks; OrderHeader keeps a list of these. Price, stock, sum and total are held
 * as strings, so callers must parse them for any arithmetic.
 */
package com.example.bettina.modeldata;

public class Order {
    String thumbnailUrl;
    String sId;
    String sNama, sDesc, sPrice, sStock, sStatus;
    /**
     * Unlike the string fields, which stay null until set, this defaults to 0.
     */
    int OrderDetailID;

    String sWarna;
    /**
     * sSum and sTotal are independent; neither setter derives the total from the sum or the price.
     */
    String sSum;
    String sTotal;

    public void setOrderDetailID(int id){
        this.OrderDetailID = id;
    }

    public int getOrderDetailID(){
        return this.OrderDetailID;
    }


    public void setsSum(String sSum){
        this.sSum=sSum;
    }

    public void setsTotal(String sTotal){
        this.sTotal=sTotal;
    }

    public String getsSum(){
        return this.sSum;
    }

    public String getsTotal(){
        return this.sTotal;
    }

    public void setsStatus(String sStatus){this.sStatus=sStatus;}

    public void setsWarna(String sWarna){
        this.sWarna=sWarna;
    }

    public String getsStatus(){
        return this.sStatus;
    }

    public String getsWarna(){
        return this.sWarna;
    }

    public void setsId(String sId){
        this.sId=sId;
    }

    public String getsId(){
        return this.sId;
    }

    public void setsStock(String sStock){
        this.sStock=sStock;
    }

    public String getsStock(){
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
