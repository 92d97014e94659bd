/*
 * Five strings, including a type and an activityUrl, kept with plain getters and setters and no
 * validation, so any value, null or empty included, is stored as given; MessageList has a field of
 * the same name.
 */
package com.dranorex.jiangzao.entity;

public class HomePageVp {
    private String id;
    private String image;
    private String type;
    private String activityUrl;
    private String title;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
