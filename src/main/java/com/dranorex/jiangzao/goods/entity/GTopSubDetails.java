/*
 * Plain holder for reservation data of a product: reserved count, deposit, remaining stock, price,
 * time window, period count, reservation flag and reservation id. Every value except the flag is
 * kept as a String and passed through unchanged.
 */
package com.dranorex.jiangzao.goods.entity;

/**
 * @overview
 * 已预约
 *
 */
public class GTopSubDetails {
    private String reserve; // 已预约
    private String mortgage; // 商品押金

    /**
     * Quantities and amounts are strings here, so callers must parse them before comparing or
     * counting.
     */
    private String surplus; // 剩余商品数量
    private String money; // 商品价格

    /**
     * Start and end times are plain strings with no format or order check, so nothing here ensures
     * startTime comes before endTime.
     */
    private String endTime; // 结束时间

    private String startTime; // 开始时间
    private String num; // 预约期数
    /**
     * Boxed, so null until set; GoodsFGData keeps its own subFlag with a false default, and no
     * code here links the two.
     */
    private Boolean subFlag; // 预约标记
    private String subId;// 预约id

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getMortgage() {
        return mortgage;
    }

    public void setMortgage(String mortgage) {
        this.mortgage = mortgage;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Boolean getSubFlag() {
        return subFlag;
    }

    public void setSubFlag(Boolean subFlag) {
        this.subFlag = subFlag;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
