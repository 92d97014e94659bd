/*
 * One message entry made of seven strings and a boolean, each behind a getter and setter with no
 * logic, so nulls and empty strings pass through unchanged.
 */
package com.dranorex.jiangzao.entity;

public class MessageList {
    private String id;
    private String activityUrl;
    private String title;
    private String image;
    private String context;
    private String time;
    /**
     * A free-form String, separate from the boolean over below; nothing in this class links the
     * two.
     */
    private String flag;
    /**
     * Primitive boolean, so an entry reads false until setOver(true) is called, while every String
     * field starts null.
     */
    private boolean over;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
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

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
