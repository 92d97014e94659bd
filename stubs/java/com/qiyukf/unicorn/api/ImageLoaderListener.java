// Stands in for the Qiyu customer-service SDK image load callback (com.qiyukf.unicorn.api.ImageLoaderListener),
// not served by any registry.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
