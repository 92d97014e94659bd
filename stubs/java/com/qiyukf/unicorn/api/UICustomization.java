// Stands in for the Qiyu customer-service SDK chat look (com.qiyukf.unicorn.api.UICustomization), not served by any registry.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean hideKeyboardOnEnterConsult;
    public boolean titleCenter;
    public int msgItemBackgroundRight;
    public int buttonBackgroundColorList;
    public String rightAvatar;
}
