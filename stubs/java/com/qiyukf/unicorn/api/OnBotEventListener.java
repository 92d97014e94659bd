// Stands in for the Qiyu customer-service SDK bot link listener (com.qiyukf.unicorn.api.OnBotEventListener),
// not served by any registry.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}
