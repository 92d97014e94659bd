/*
 * A type and context string pair stored and returned unchanged through its getters and setters,
 * with no checks.
 */
package com.dranorex.jiangzao.entity;

public class ShopParameter {
    private String type;
    private String context;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
