/*
 * Three strings, id, image and need_id, stored and returned unchanged; the field is need_id here,
 * while other entities in this project use id_need.
 */
package com.dranorex.jiangzao.home.entity;

public class Twelve {
    private String id;
    private String image;
    private String need_id;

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

    public String getNeed_id() {
        return need_id;
    }

    public void setNeed_id(String need_id) {
        this.need_id = need_id;
    }
}
