/*
 * Carries what the first product fragment needs: the product id, the favourite flag, the full
 * GDetail, the reservation state, the reservation start time and a deposit extension id. Fields
 * are read and written directly with no checks.
 */
package com.dranorex.jiangzao.goods.entity;

/**
 * @overview
 * 第一个Fragment(商品)传送对象
 */
public class GoodsFGData {
    private String goodsId; //商品id
    /**
     * Unlike subFlag, loveFlag has no default and is null until set.
     */
    private Boolean loveFlag;//收藏的标志
    private GDetail goodsDetails;//商品详情
    /**
     * Starts as false, so getSubFlag returns false rather than null until setSubFlag is called.
     */
    private Boolean subFlag=false;//预约状态
    /**
     * An Integer, unlike the string times in GTopSubDetails; this class does not fix its unit.
     */
    private Integer reserveStartTime;//预约开始时间
    /**
     * Starts as an empty string, so callers can call String methods on it before it is ever set.
     */
    private String depositExpandId="";//预约扩展档案id
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDepositExpandId() {
        return depositExpandId;
    }

    public void setDepositExpandId(String depositExpandId) {
        this.depositExpandId = depositExpandId;
    }

    public Boolean getLoveFlag() {
        return loveFlag;
    }

    public void setLoveFlag(Boolean loveFlag) {
        this.loveFlag = loveFlag;
    }

    public GDetail getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(GDetail goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public Boolean getSubFlag() {
        return subFlag;
    }

    public void setSubFlag(Boolean subFlag) {
        this.subFlag = subFlag;
    }

    public Integer getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(Integer reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }
}
