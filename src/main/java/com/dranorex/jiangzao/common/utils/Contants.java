/*
 * Shared constants: the app type sent with requests, the id of the order being paid, and event
 * name keys.
 */
package com.dranorex.jiangzao.common.utils;

/**
 * 常量
 */
public class Contants {

    /**
     * 应用类型，随请求发给服务器
     */
    public static final String APP_TYPE = "ANDROID";

    /**
     * 正在支付的订单
     */
    public static String indent_id = "";

    /**
     * Event name keys, with a distinct string for each kind of event.
     */
    public static final String EVENT_LOGIN = "event_login";
    public static final String EVENT_USERINFO = "event_userinfo";
    public static final String EVENT_CART_COUNT = "event_cart_count";
    public static final String EVENT_CART_REFRESH = "event_cart_refresh";
    public static final String EVENT_COMMUNITY = "event_community";
    public static final String EVENT_BIND_SHOP = "event_bind_shop";
}
