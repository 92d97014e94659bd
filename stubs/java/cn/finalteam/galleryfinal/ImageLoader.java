// Stands in for the GalleryFinal photo picker's image loader hook (cn.finalteam.galleryfinal.ImageLoader), not served
// by any registry. The picker draws into a plain ImageView here.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
