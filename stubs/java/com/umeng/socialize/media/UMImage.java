// Stands in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage), not served by any registry.
// Nothing is sent anywhere, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
