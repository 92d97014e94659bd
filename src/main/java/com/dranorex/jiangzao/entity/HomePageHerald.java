/*
 * Holds one entry with image, title, text, current and old money strings, a boolean money_flag,
 * id_need and goods_id.
 */
package com.dranorex.jiangzao.entity;

public class HomePageHerald {
    private String image;
    private String title;
    private String context;
    /**
     * Both money values are strings and must be parsed before any arithmetic.
     */
    private String money;
    private String money_old;
    /**
     * The only boolean field; its getter uses the is-prefix form, isMoney_flag, while the setter
     * uses setMoney_flag.
     */
    private boolean money_flag;
    private String id_need;
    private String goods_id;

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

    public String getMoney_old() {
        return money_old;
    }

    public void setMoney_old(String money_old) {
        this.money_old = money_old;
    }

    public boolean isMoney_flag() {
        return money_flag;
    }

    public void setMoney_flag(boolean money_flag) {
        this.money_flag = money_flag;
    }

    public String getId_need() {
        return id_need;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
