/*
 * One image string paired with a list of HomePageNoTitleItemchild entries, each of which carries
 * only the fields it inherits from HomePageHerald.
 */
package com.dranorex.jiangzao.entity;

import java.util.List;

public class HomePageNoTitleItem {
    private String image;
    private List<HomePageNoTitleItemchild> list;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<HomePageNoTitleItemchild> getList() {
        return list;
    }

    public void setList(List<HomePageNoTitleItemchild> list) {
        this.list = list;
    }
}
