/*
 * Four strings for one goods entry, id, image, title and money, with getters and setters that
 * store values as given; money is kept as text, so formatting is left to the caller.
 */
package com.dranorex.jiangzao.entity;

public class LoveShop {
    private String id;
    private String image;
    private String title;
    private String money;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
