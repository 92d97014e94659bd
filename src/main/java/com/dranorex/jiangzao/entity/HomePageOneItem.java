/*
 * A single goods entry held as plain strings plus one flag and a label list, written and read
 * through matching getters and setters with no logic of their own; prices stay text and nothing
 * here parses them.
 */
package com.dranorex.jiangzao.entity;

import java.util.List;

public class HomePageOneItem {
    private String image;
    private String id;
    private String money;
    private String money_old;
    private String title;
    private String context;
    private String id_need;
    /**
     * A primitive, so it reads false until setMoney_flag(true) is called, unlike the reference
     * fields, which start null.
     */
    private boolean money_flag;
    /**
     * Stored by reference as given; getListLabel returns that same list, so changes made through
     * it are seen by every holder.
     */
    private List<String> listLabel;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getId_need() {
        return id_need;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }

    public boolean isMoney_flag() {
        return money_flag;
    }

    public void setMoney_flag(boolean money_flag) {
        this.money_flag = money_flag;
    }

    public List<String> getListLabel() {
        return listLabel;
    }

    public void setListLabel(List<String> listLabel) {
        this.listLabel = listLabel;
    }
}
