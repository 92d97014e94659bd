/*
 * One selectable goods spec: title, image, select and two price strings, a boxed flag, and a list
 * of PopupShopDetails options, all set and read through plain accessors.
 */
package com.dranorex.jiangzao.goods.entity;

import com.dranorex.jiangzao.entity.PopupShopDetails;

import java.util.List;

public class GStandar {
    private String title;
    private String image;
    /**
     * A Boolean object rather than a primitive, so it is null until set, and unboxing it into a
     * boolean before then throws NullPointerException.
     */
    private Boolean goodsFlag;
    private String select;
    private String moneyNew;
    private String moneyOld;
    /**
     * Held by reference; getListPopup returns the same list, which stays null until setListPopup
     * runs.
     */
    private List<PopupShopDetails> listPopup;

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

    public Boolean getGoodsFlag() {
        return goodsFlag;
    }

    public void setGoodsFlag(Boolean goodsFlag) {
        this.goodsFlag = goodsFlag;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getMoneyNew() {
        return moneyNew;
    }

    public void setMoneyNew(String moneyNew) {
        this.moneyNew = moneyNew;
    }

    public String getMoneyOld() {
        return moneyOld;
    }

    public void setMoneyOld(String moneyOld) {
        this.moneyOld = moneyOld;
    }

    public List<PopupShopDetails> getListPopup() {
        return listPopup;
    }

    public void setListPopup(List<PopupShopDetails> listPopup) {
        this.listPopup = listPopup;
    }
}
