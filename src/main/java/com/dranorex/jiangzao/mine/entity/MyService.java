/*
 * Plain data holder with seven string fields, id, title, image, time, num, state and type, each
 * with a getter and a setter and no other logic.
 */
package com.dranorex.jiangzao.mine.entity;

public class MyService {
    private String id;
    private String title;
    private String image;
    private String time;
    /**
     * num is text, so callers must parse it before doing any arithmetic.
     */
    private String num;
    /**
     * state and type are free strings; no allowed values are enforced here.
     */
    private String state;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
