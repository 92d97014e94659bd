/*
 * One goods entry of eight strings, goods_id, depositExpandId, image, title, context, money, ding
 * and mortgage, each with a getter and setter that keep the value as given.
 */
package com.dranorex.jiangzao.entity;

public class TwelveAct {
    /**
     * Spelled with an underscore while depositExpandId uses camel case; each getter follows its
     * field's own spelling, getGoods_id and getDepositExpandId.
     */
    private String goods_id;
    private String depositExpandId;
    private String image;
    private String title;
    private String context;
    /**
     * money, ding and mortgage are all Strings, so no arithmetic or formatting happens here; any
     * amounts arrive and leave as text.
     */
    private String money;
    private String ding;
    private String mortgage;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getDepositExpandId() {
        return depositExpandId;
    }

    public void setDepositExpandId(String depositExpandId) {
        this.depositExpandId = depositExpandId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDing() {
        return ding;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public String getMortgage() {
        return mortgage;
    }

    public void setMortgage(String mortgage) {
        this.mortgage = mortgage;
    }
}
