/*
 * Holds the receiver details and the money figures of a generated order as Strings, each filled
 * and read through its own setter and getter. The amounts are not parsed or related to each other
 * here, so payAmount is not derived from goodsTotal, freight or discountAmount in this class; any
 * such sum is up to the code that fills the object.
 */
package com.dranorex.jiangzao.entity;

/**
 * 类描述 订单生成回执
 * @ClassName OrderWrite
 **/
public class OrderWrite {
    //收货人姓名
    private String acceptName;
    //收货人手机号
    private String acceptPhone;
    //收货人地址
    private String acceptCounty;
    //收货人地址详情
    private String acceptAddress;
    //运费
    private String freight;
    //优惠卷活动优惠
    private String discountAmount;
    //优惠卷id
    private String memberCouponId;
    //商品总价
    private String goodsTotal;
    //实付款金额
    private String payAmount;

    /**
     * Fields start as null, so each getter returns null until the matching setter has run.
     */
    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public String getAcceptCounty() {
        return acceptCounty;
    }

    public void setAcceptCounty(String acceptCounty) {
        this.acceptCounty = acceptCounty;
    }

    public String getAcceptAddress() {
        return acceptAddress;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getMemberCouponId() {
        return memberCouponId;
    }

    public void setMemberCouponId(String memberCouponId) {
        this.memberCouponId = memberCouponId;
    }

    public String getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * The explicit public no-argument constructor sets nothing; it gives bean and JSON mapping
     * tools the no-argument way to create the object that they rely on.
     */
    public OrderWrite() {
    }

}
