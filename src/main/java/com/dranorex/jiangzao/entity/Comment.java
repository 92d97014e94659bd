/*
 * Holds one comment entry: title, content, time, image and type as strings, plus a list of
 * evaluation image strings.
 */
package com.dranorex.jiangzao.entity;

import java.util.ArrayList;

public class Comment {
    private String title;
    private String content;
    private String time;
    private String image;
    private String type;
    /**
     * Starts as an empty list, so the getter gives null only after setEvalImageList(null). The
     * getter returns the live list, so changes to it change this object.
     */
    private ArrayList<String> evalImageList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public ArrayList<String> getEvalImageList() {
        return evalImageList;
    }

    public void setEvalImageList(ArrayList<String> evalImageList) {
        this.evalImageList = evalImageList;
    }
}
