/*
 * Mutable record for one refund entry: id, num, state text, goods count, money and state as
 * strings, the state_cancle flag, and the RefundListItemBean lines it covers. Setters store values
 * unchecked.
 */
package com.dranorex.jiangzao.refund.entity;

import java.util.List;

public class RefundList {
    private String id;
    private String num;
    private String state_text;
    private String goods_num;
    private String money;
    /**
     * state is kept apart from state_text, and nothing here keeps the two consistent.
     */
    private String state;
    private boolean state_cancle;
    /**
     * Stored by reference and null until setList runs, so callers iterating getList must handle
     * null.
     */
    private List<RefundListItemBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * This boolean getter uses the is prefix, unlike getFlag and getCheck in RefundApply.
     */
    public boolean isState_cancle() {
        return state_cancle;
    }

    public void setState_cancle(boolean state_cancle) {
        this.state_cancle = state_cancle;
    }

    public List<RefundListItemBean> getList() {
        return list;
    }

    public void setList(List<RefundListItemBean> list) {
        this.list = list;
    }
}
