// Stands in for the GalleryFinal photo picker and camera (cn.finalteam.galleryfinal.GalleryFinal), not served by any
// registry. There is no camera or photo album here: init keeps the config, and each open call answers its callback
// at once with onHanlderFailure, so the calling screen stays as it was.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "相机不可用");
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "相册不可用");
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
