/*
 * Holds one community post item: id, several title and image strings, text, a love value, time and
 * a flag, each with a getter and setter.
 */
package com.dranorex.jiangzao.entity;

public class CommunityHot {
    private String id;
    private String image_title;
    private String title_all;
    private String title;
    private String image;
    private String context;
    /**
     * The only numeric field; it is 0 when never set, unlike the string fields, which stay null.
     */
    private int ifClick;
    private String love;
    private String time;
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getTitle_all() {
        return title_all;
    }

    public void setTitle_all(String title_all) {
        this.title_all = title_all;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getIfClick() {
        return ifClick;
    }

    public void setIfClick(int ifClick) {
        this.ifClick = ifClick;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
