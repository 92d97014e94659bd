/*
 * One line item as five strings plus a gift flag, each exposed through a getter and setter that do
 * no conversion.
 */
package com.dranorex.jiangzao.entity;

public class IndentWrite {
    private String title;
    private String context;
    private String money_new;
    /**
     * A String, so a count such as "2" stays text; callers parse it if they need arithmetic.
     */
    private String num;
    private String image;
    /**
     * Primitive boolean, false until setIfGiftGoods(true) is called.
     */
    private boolean ifGiftGoods;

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

    public String getMoney_new() {
        return money_new;
    }

    public void setMoney_new(String money_new) {
        this.money_new = money_new;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIfGiftGoods() {
        return ifGiftGoods;
    }

    public void setIfGiftGoods(boolean ifGiftGoods) {
        this.ifGiftGoods = ifGiftGoods;
    }
}
