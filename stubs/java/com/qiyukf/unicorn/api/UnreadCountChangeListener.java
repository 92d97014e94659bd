// Stands in for the Qiyu customer-service SDK unread listener (com.qiyukf.unicorn.api.UnreadCountChangeListener),
// not served by any registry.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
