/*
 * Holds the notice column that HomeFragment reads from the "COL" entry of the home-page response.
 * It keeps the column's name, its picture path (stored as colun_notice), its element type and the
 * element names shown as notices.
 */
package com.dranorex.jiangzao.home.entity;

import java.util.ArrayList;

public class HomeColun {
    private String colun_name;
    private String colun_notice;

    /**
     * HomeFragment fills this with each element's columnElementName, in response order.
     */
    private ArrayList<String> noticeList;
    private String colun_type;



    public String getColun_name() {
        return colun_name;
    }

    public void setColun_name(String colun_name) {
        this.colun_name = colun_name;
    }

    public String getColun_notice() {
        return colun_notice;
    }

    public void setColun_notice(String colun_notice) {
        this.colun_notice = colun_notice;
    }

    public String getColun_type() {
        return colun_type;
    }

    public void setColun_type(String colun_type) {
        this.colun_type = colun_type;
    }

    public ArrayList<String> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<String> noticeList) {
        this.noticeList = noticeList;
    }
}
