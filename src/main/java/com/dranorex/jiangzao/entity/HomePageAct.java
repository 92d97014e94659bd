/*
 * Holds one entry with image, title, text, id_need and activity_id, all strings, each with a
 * getter and setter.
 */
package com.dranorex.jiangzao.entity;

public class HomePageAct {
    private String image;
    private String title;
    private String context;
    private String id_need;
    private String activity_id;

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

    public String getId_need() {
        return id_need;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
