/*
 * Mutable record for one goods line of a refund: id, image, title, context, num and money kept as
 * strings, plus two booleans. Accessors do no checks, so nulls and non-numeric num or money pass
 * through as given.
 */
package com.dranorex.jiangzao.refund.entity;

public class RefundApply {
    private String id;
    private String image;
    private String title;
    private String context;
    private String num;
    private String money;
    /**
     * flag and check both stay false until set, and their getters use a get prefix rather than is.
     */
    private boolean flag;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
