/*
 * Holds six string values for one image entry, each read and written through its own getter and
 * setter with no checks or defaults, so every field is null until set.
 */
package com.dranorex.jiangzao.entity;

/**
 * 主页的头部图片设置
 */

public class HomePageImage {

    private String activityUrlType;
    private String id;
    private String id_need;
    private String image;
    /**
     * Held as a String rather than a boolean, so callers compare it by string equality and must
     * allow for null.
     */
    private String isGoods;
    private String state;

    public String getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(String isGoods) {
        this.isGoods = isGoods;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId_need() {
        return id_need;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }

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

    public String getActivityUrlType() {
        return activityUrlType;
    }

    public void setActivityUrlType(String activityUrlType) {
        this.activityUrlType = activityUrlType;
    }
}
