/*
 * Six member-related strings exposed through getters only; no setter or constructor is declared,
 * so this class itself never assigns them and each reads null until written.
 */
package com.dranorex.jiangzao.entity;

public class UserInfo {
    private String ecMemberId;
    private String memberPhone;
    private String memberType;
    private String beautysalonId;
    private String selfReferralCode;
    private String referralCode;

    public String getEcMemberId() {
        return ecMemberId;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getBeautysalonId() {
        return beautysalonId;
    }

    public String getSelfReferralCode() {
        return selfReferralCode;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
