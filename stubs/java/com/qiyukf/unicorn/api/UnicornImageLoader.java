// Stands in for the Qiyu customer-service SDK image loader hook (com.qiyukf.unicorn.api.UnicornImageLoader),
// not served by any registry.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
