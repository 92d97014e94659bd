/*
 * One entry pairing a goods id, title, context, image and a text string with a list of strings,
 * all reached through plain getters and setters.
 */
package com.dranorex.jiangzao.entity;

import java.util.ArrayList;

public class MyEvaluate {
    private String goodsId;
    private String title;
    private String context;
    private String image;
    private String text;
    /**
     * Declared as ArrayList rather than List, so setList only accepts an ArrayList; the list is
     * stored by reference, not copied.
     */
    private ArrayList<String> list;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}
