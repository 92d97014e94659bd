package com.dranorex.jiangzao.entity;

import java.util.List;

/**
 * A goods item of a two-column home row: the herald item's fields plus its image list.
 */
public class HomePageItemTwo extends HomePageHerald {
    /**
     * Null until set. The setter keeps the caller's list itself, not a copy.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
