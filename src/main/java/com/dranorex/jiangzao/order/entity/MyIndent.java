/*
 * Data holder for one order: identifiers, status strings, courier details, a money total, a time,
 * an item count and the list of MyIndentItem lines. It has accessors and no logic. Most fields are
 * strings; priceFlag is a boxed Boolean and list holds the order's lines.
 */
package com.dranorex.jiangzao.order.entity;

import java.util.List;

public class MyIndent {
    private String id;
    private String indent;
    private String indentFlag;
    private String state;
    private String pay_state;
    private String remindDelivery;
    private String courierNumber;
    private String courierType;
    private String courierText;
    /**
     * A boxed Boolean is null until it is set, so unboxing getPriceFlag() before setPriceFlag runs
     * throws a NullPointerException.
     */
    private Boolean priceFlag;
    private String flag;
    /**
     * The amount is kept as text, so this class does no rounding or currency formatting.
     */
    private String money;
    private String indent_time;
    private String startFlag;
    /**
     * The count is a string, so callers convert it before using it as a number.
     */
    private String num;
    /**
     * Null until setList runs. getList returns this same list object, so changes made through it
     * alter this order's lines.
     */
    private List<MyIndentItem> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String getIndentFlag() {
        return indentFlag;
    }

    public void setIndentFlag(String indentFlag) {
        this.indentFlag = indentFlag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getRemindDelivery() {
        return remindDelivery;
    }

    public void setRemindDelivery(String remindDelivery) {
        this.remindDelivery = remindDelivery;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public String getCourierType() {
        return courierType;
    }

    public void setCourierType(String courierType) {
        this.courierType = courierType;
    }

    public String getCourierText() {
        return courierText;
    }

    public void setCourierText(String courierText) {
        this.courierText = courierText;
    }

    public Boolean getPriceFlag() {
        return priceFlag;
    }

    public void setPriceFlag(Boolean priceFlag) {
        this.priceFlag = priceFlag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIndent_time() {
        return indent_time;
    }

    public void setIndent_time(String indent_time) {
        this.indent_time = indent_time;
    }

    public String getStartFlag() {
        return startFlag;
    }

    public void setStartFlag(String startFlag) {
        this.startFlag = startFlag;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<MyIndentItem> getList() {
        return list;
    }

    public void setList(List<MyIndentItem> list) {
        this.list = list;
    }
}
