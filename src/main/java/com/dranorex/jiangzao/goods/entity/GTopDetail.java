/*
 * Plain holder for the top section of a product detail view: titles, current and old prices,
 * summary lines, status, image list and parameter list. Every accessor reads or writes one field
 * with no checks or conversion.
 */
package com.dranorex.jiangzao.goods.entity;

import com.dranorex.jiangzao.entity.ShopParameter;

import java.util.List;

/**
 * @overview
 * 商品详情第一个Fragment中的信息
 *
 */
public class GTopDetail {

    private String title;  // 标题
    private String titleVice; // 副标题
    /**
     * Prices are kept as text and never parsed here, so any formatting or arithmetic on moneyNew
     * and moneyOld is left to callers.
     */
    private String moneyNew; // 当前价格
    /**
     * select is only stored and returned; this class gives it no meaning.
     */
    private String select;
    private String moneyOld;  // 原来价格
    private List<String> listSummary; // 简介
    private String goodsStatus; //商品状态
    /**
     * setListPage stores the list it receives, not a copy, so later changes to that list show
     * through getListPage.
     */
    private List<String> listPage; //  图片集合
    private List<ShopParameter> listParameter; // 商品参数集合
    /**
     * A boxed Boolean, so it is null until set, and unboxing getGoodsFlag in a condition throws
     * NullPointerException in that case.
     */
    private Boolean goodsFlag;

    public Boolean getGoodsFlag() {
        return goodsFlag;
    }

    public void setGoodsFlag(Boolean goodsFlag) {
        this.goodsFlag = goodsFlag;
    }

    public List<String> getListPage() {
        return listPage;
    }

    public void setListPage(List<String> listPage) {
        this.listPage = listPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleVice() {
        return titleVice;
    }

    public void setTitleVice(String titleVice) {
        this.titleVice = titleVice;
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

    public List<String> getListSummary() {
        return listSummary;
    }

    public void setListSummary(List<String> listSummary) {
        this.listSummary = listSummary;
    }

    public List<ShopParameter> getListParameter() {
        return listParameter;
    }

    public void setListParameter(List<ShopParameter> listParameter) {
        this.listParameter = listParameter;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }
}
