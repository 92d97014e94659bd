/*
 * Bundles the data for the home page's top header: banner pages, head entries and one notice
 * column. HomeFragment builds one of these per successful parse and wraps it in a row of type
 * "BUNDLE" at the head of its list.
 */
package com.dranorex.jiangzao.home.entity;

import com.dranorex.jiangzao.entity.HomePageFragmentHead;
import com.dranorex.jiangzao.entity.HomePageVp;

import java.util.List;

public class HomeViewPage {
    private List<HomePageVp> list_vp;
    private List<HomePageFragmentHead> list_head;

    public List<HomePageVp> getList_vp() {
        return list_vp;
    }

    public void setList_vp(List<HomePageVp> list_vp) {
        this.list_vp = list_vp;
    }

    public List<HomePageFragmentHead> getList_head() {
        return list_head;
    }

    public void setList_head(List<HomePageFragmentHead> list_head) {
        this.list_head = list_head;
    }

    private HomeColun colun;

    public HomeColun getColun() {
        return colun;
    }

    public void setColun(HomeColun colun) {
        this.colun = colun;
    }
}
