/*
 * Plain data holder with text fields for a title, a context text, an image, a price and an older
 * price, plus the boolean money_flag. It has only getters and setters, so each field stays null or
 * false until it is set.
 */
package com.dranorex.jiangzao.mine.entity;

public class MyCollect {
    private String title;
    private String context;
    private String image;
    /**
     * Prices are kept as strings, so any formatting or arithmetic is left to the caller.
     */
    private String money;
    private String money_old;
    private boolean money_flag;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
}
