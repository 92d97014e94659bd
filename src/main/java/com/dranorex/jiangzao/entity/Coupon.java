/*
 * Coupon record with getters but no setters or constructor, so its fields can be filled only by
 * reflection, such as a JSON mapper or Java deserialization. The coupon and both nested classes
 * are Serializable, so a whole coupon can travel in an Intent or Bundle.
 */
package com.dranorex.jiangzao.entity;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String memberCouponId;
    private String couponName;
    /**
     * Amounts are kept as strings and must be parsed before any arithmetic.
     */
    private String faceValue;
    private String minimumConsume;
    private String startTime;
    private String endTime;
    private String couponRange;
    private String couponExplain;
    private CouponTypeBean couponType;
    private CouponStatusBean couponStatus;

    public String getMemberCouponId() {
        return memberCouponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getMinimumConsume() {
        return minimumConsume;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCouponRange() {
        return couponRange;
    }

    public String getCouponExplain() {
        return couponExplain;
    }

    public CouponTypeBean getCouponType() {
        return couponType;
    }

    public CouponStatusBean getCouponStatus() {
        return couponStatus;
    }

    /**
     * Nested classes are static and Serializable too; a non-serializable nested field would make
     * serializing a coupon fail.
     */
    public static class CouponTypeBean implements Serializable {

        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class CouponStatusBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
