/*
 * A plain holder of five strings, title, context, image, id and id_need, each with a getter and
 * setter that store and return the value unchanged; every field is null until its setter runs.
 */
package com.dranorex.jiangzao.entity;

public class HomePageVideo {
    private String title;
    private String context;
    private String image;
    private String id;
    private String id_need;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_need() {
        return id_need;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }
}
