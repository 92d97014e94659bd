/*
 * Holds both the goods list and the section list, with a Boolean state that picks which one
 * SearchAdapter shows: true for sections, false for goods.
 */
package com.dranorex.jiangzao.search.entity;

import java.util.List;

public class Search {
    /**
     * Boxed, so it may be null, and SearchAdapter unboxes it, so a null value throws
     * NullPointerException there.
     */
    private Boolean state;//最近搜索、热门搜素状态
    private List<SearchGoods> listGoods;
    private List<SearchButton> listSearch;

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public List<SearchGoods> getListGoods() {
        return listGoods;
    }

    public void setListGoods(List<SearchGoods> listGoods) {
        this.listGoods = listGoods;
    }

    public List<SearchButton> getListSearch() {
        return listSearch;
    }

    public void setListSearch(List<SearchButton> listSearch) {
        this.listSearch = listSearch;
    }
}
