/*
 * Gathers everything a product detail view reads into one mutable bean: text and price fields,
 * four fixed label slots, lists of strings, popups, comments, parameters and recommended items,
 * plus a group of subscription fields. Callers fill it field by field through setters and read it
 * through getters; no method computes, checks or links values, so the comment count, list sizes
 * and subscription fields can disagree without anything noticing. Every reference field starts
 * null, comment_num starts at 0 and money_flag at false.
 */
package com.dranorex.jiangzao.entity;

import java.util.List;

public class ShopDetails {
    private String title;
    private String title_text;
    private String money;
    /**
     * Four named label slots rather than a list, so a fifth label needs a new field and accessor
     * pair.
     */
    private String label_one;
    private String label_two;
    private String label_three;
    private String label_four;
    private List<String> list_vp;
    private String type;
    private String type_image;
    private String type_title;
    private String type_money;
    private List<PopupShopDetails> list_popup;
    private List<Comment> list_comment;
    private String details;
    private String know;
    /**
     * comment_num is stored separately from list_comment, so it need not equal
     * list_comment.size(); with nothing set it reads 0 while the list reads null.
     */
    private int comment_num;
    private List<ShopParameter> list_parameter;
    /**
     * money_flag is primitive and money_old is a String, matching the same pair in ShopCarItem.
     */
    private boolean money_flag;
    private String money_old;

    /**
     * subscription_flag is a boxed Boolean, unlike money_flag, so it can be null; unboxing it
     * straight into a boolean, as in an if test, throws NullPointerException when it was never
     * set.
     */
    private Boolean subscription_flag;
    /**
     * The subscription times and amounts are Strings, so no date or number parsing happens here.
     */
    private String subscription_end_time;
    private String surplus;
    private String mortgage;
    private String ding;

    private String subscription_num;
    private String subscription_start_time;
    private String subscription_id;
    private String subscription_money;

    public String getSubscription_money() {
        return subscription_money;
    }

    public void setSubscription_money(String subscription_money) {
        this.subscription_money = subscription_money;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public String getSubscription_start_time() {
        return subscription_start_time;
    }

    public void setSubscription_start_time(String subscription_start_time) {
        this.subscription_start_time = subscription_start_time;
    }

    public String getSubscription_num() {
        return subscription_num;
    }

    public void setSubscription_num(String subscription_num) {
        this.subscription_num = subscription_num;
    }


    public String getDing() {
        return ding;
    }

    public void setDing(String ding) {
        this.ding = ding;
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

    public String getSubscription_end_time() {
        return subscription_end_time;
    }

    public void setSubscription_end_time(String subscription_end_time) {
        this.subscription_end_time = subscription_end_time;
    }

    /**
     * Named with get rather than is because the JavaBeans is form applies only to primitive
     * boolean, which matters to tools that map properties by accessor name.
     */
    public Boolean getSubscription_flag() {
        return subscription_flag;
    }

    public void setSubscription_flag(Boolean subscription_flag) {
        this.subscription_flag = subscription_flag;
    }

    public String getMoney_old() {
        return money_old;
    }

    public void setMoney_old(String money_old) {
        this.money_old = money_old;
    }

    public boolean isMoney_flag() {
        return money_flag;
    }

    public void setMoney_flag(boolean money_flag) {
        this.money_flag = money_flag;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Its field list_love is declared further down; Java allows a field to be declared after
     * methods that use it in the same class body.
     */
    public List<LoveShop> getList_love() {
        return list_love;
    }

    public void setList_love(List<LoveShop> list_love) {
        this.list_love = list_love;
    }

    private List<LoveShop> list_love; //猜你喜欢

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getKnow() {
        return know;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    /**
     * Returns the stored list itself, so adding or removing comments through it changes this
     * object without updating comment_num.
     */
    public List<Comment> getList_comment() {
        return list_comment;
    }

    public void setList_comment(List<Comment> list_comment) {
        this.list_comment = list_comment;
    }

    public List<String> getList_vp() {
        return list_vp;
    }

    public void setList_vp(List<String> list_vp) {
        this.list_vp = list_vp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLabel_one() {
        return label_one;
    }

    public void setLabel_one(String label_one) {
        this.label_one = label_one;
    }

    public String getLabel_two() {
        return label_two;
    }

    public void setLabel_two(String label_two) {
        this.label_two = label_two;
    }

    public String getLabel_three() {
        return label_three;
    }

    public void setLabel_three(String label_three) {
        this.label_three = label_three;
    }

    public String getLabel_four() {
        return label_four;
    }

    public void setLabel_four(String label_four) {
        this.label_four = label_four;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_image() {
        return type_image;
    }

    public void setType_image(String type_image) {
        this.type_image = type_image;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public List<PopupShopDetails> getList_popup() {
        return list_popup;
    }

    public void setList_popup(List<PopupShopDetails> list_popup) {
        this.list_popup = list_popup;
    }

    /**
     * As with the other list setters, the caller's list is kept rather than copied, so later edits
     * to it show through getList_parameter.
     */
    public List<ShopParameter> getList_parameter() {
        return list_parameter;
    }

    public void setList_parameter(List<ShopParameter> list_parameter) {
        this.list_parameter = list_parameter;
    }
}
