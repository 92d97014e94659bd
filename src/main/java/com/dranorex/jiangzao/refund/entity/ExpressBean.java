/*
 * Holds one express company option as a display text and its value, read-only here.
 */
package com.dranorex.jiangzao.refund.entity;

public class ExpressBean {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
