// Stands in for the Qiyu customer-service SDK options (com.qiyukf.unicorn.api.YSFOptions), not served by any registry.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
    public UICustomization uiCustomization;
}
