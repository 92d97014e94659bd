/*
 * Groups the parts of one product detail view: the top section, the reservation data, the lower
 * section, the category data and the suggestion list. Each part is held by reference and exposed
 * through a plain getter and setter with no logic.
 */
package com.dranorex.jiangzao.goods.entity;

import com.dranorex.jiangzao.entity.LoveShop;

import java.util.List;

/**
 * @overview
 *  Fragment所有信息对象
 */
public class GDetail {
    private GTopDetail Top;  // 上面部分
    private GTopSubDetails SubTop; // 预约
    private GBelowDetail below; // 下边部分
    private GStandar standar; //商品分类
    private List<LoveShop> listLove; //猜你喜欢

    public List<LoveShop> getListLove() {
        return listLove;
    }

    public void setListLove(List<LoveShop> listLove) {
        this.listLove = listLove;
    }

    public GStandar getStandar() {
        return standar;
    }

    public void setStandar(GStandar standar) {
        this.standar = standar;
    }

    public GTopDetail getTop() {
        return Top;
    }

    /**
     * The field name Top differs from the parameter top in case, so the assignment needs no this
     * prefix; SubTop below works the same way.
     */
    public void setTop(GTopDetail top) {
        Top = top;
    }

    public GTopSubDetails getSubTop() {
        return SubTop;
    }

    public void setSubTop(GTopSubDetails subTop) {
        SubTop = subTop;
    }

    public GBelowDetail getBelow() {
        return below;
    }

    public void setBelow(GBelowDetail below) {
        this.below = below;
    }
}
