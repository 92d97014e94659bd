/*
 * Holds one cart entry's display and lookup values as a plain bean, each field written and read
 * through its own setter and getter with no checks. Every value except money_flag is a String, so
 * prices and the quantity in tv_num are kept as text and any arithmetic happens elsewhere.
 */
package com.dranorex.jiangzao.entity;

public class ShopCarItem {
    private String id;
    private String image;
    private String tv_title;
    private String tv_context;
    private String tv_money;
    private String tv_num;
    private String goodsId;
    private String goodsAttributeId;
    /**
     * money_flag is a primitive boolean, so it is false rather than null until set; money_old and
     * image_old are separate slots beside tv_money and image, and setting one of a pair does not
     * touch the other.
     */
    private boolean money_flag;
    private String money_old;
    private String image_old;

    public String getImage_old() {
        return image_old;
    }

    public void setImage_old(String image_old) {
        this.image_old = image_old;
    }

    public String getMoney_old() {
        return money_old;
    }

    public void setMoney_old(String money_old) {
        this.money_old = money_old;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, the JavaBeans form for boolean
     * getters.
     */
    public boolean isMoney_flag() {
        return money_flag;
    }

    public void setMoney_flag(boolean money_flag) {
        this.money_flag = money_flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTv_title() {
        return tv_title;
    }

    public void setTv_title(String tv_title) {
        this.tv_title = tv_title;
    }

    public String getTv_context() {
        return tv_context;
    }

    public void setTv_context(String tv_context) {
        this.tv_context = tv_context;
    }

    public String getTv_money() {
        return tv_money;
    }

    public void setTv_money(String tv_money) {
        this.tv_money = tv_money;
    }

    public String getTv_num() {
        return tv_num;
    }

    public void setTv_num(String tv_num) {
        this.tv_num = tv_num;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAttributeId() {
        return goodsAttributeId;
    }

    public void setGoodsAttributeId(String goodsAttributeId) {
        this.goodsAttributeId = goodsAttributeId;
    }
}
