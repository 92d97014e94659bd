/*
 * Five string fields for one goods entry, written only through setters; this class declares no
 * getters and no other behaviour.
 */
package com.dranorex.jiangzao.entity;

public class HomePageTwoItem {
    private String id;
    private String title;
    private String context;
    private String image;
    private String id_need;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId_need(String id_need) {
        this.id_need = id_need;
    }
}
