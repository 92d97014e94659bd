/*
 * Serializable data holder for one order line. It holds goods and line ids, an image, a title, a
 * context text, prices, a quantity, a state string, gift and refund flags, an eContent string and
 * a list of image strings. Being Serializable lets an instance travel in an Intent extra or a
 * Bundle, and every field is a string, a boolean or an ArrayList of strings, all of which
 * serialise as well.
 */
package com.dranorex.jiangzao.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyIndentItem implements Serializable {
    private String goodOrderDetailId;
    private String id;
    private String goods_id;
    private String image;
    private String title;
    private String context;
    private String money;
    private String money_old;
    private String num;
    private String state;
    /**
     * Primitive booleans read false until a setter runs.
     */
    private boolean giftState;
    private boolean refund_state;
    private String eContent;
    /**
     * Created empty with the object, so getImageList never returns null. There is no setter, so
     * callers fill the list through the getter, which returns this object's own list.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public void setGoodOrderDetailId(String goodOrderDetailId) {
        this.goodOrderDetailId = goodOrderDetailId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public void setMoney_old(String money_old) {
        this.money_old = money_old;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public boolean isGiftState() {
        return giftState;
    }

    public void setGiftState(boolean giftState) {
        this.giftState = giftState;
    }

    public boolean isRefund_state() {
        return refund_state;
    }

    public void setRefund_state(boolean refund_state) {
        this.refund_state = refund_state;
    }

    public String geteContent() {
        return eContent;
    }

    public void seteContent(String eContent) {
        this.eContent = eContent;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
