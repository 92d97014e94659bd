// Stands in for the Qiyu customer-service SDK notification settings (com.qiyukf.unicorn.api.StatusBarNotificationConfig),
// not served by any registry.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public Class<?> notificationEntrance;
    public int notificationSmallIconId;
}
