/*
 * One search section, with a flag that SearchAdapter reads to pick its heading and a list of
 * labels shown by SearchItemAdapter.
 */
package com.dranorex.jiangzao.search.entity;

import java.util.List;

public class SearchButton {
    /**
     * 0 is shown as recent searches with a delete button, and 1 as hot searches.
     */
    private int flag;//判断是最近还是热门
    private List<SearchLable> list;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<SearchLable> getList() {
        return list;
    }

    public void setList(List<SearchLable> list) {
        this.list = list;
    }
}
