// Stands in for the GalleryFinal photo picker's setup (cn.finalteam.galleryfinal.CoreConfig), not served by any registry.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

/**
 * No getters are given, so nothing can read these settings back from the built object.
 * GalleryFinal's CoreConfig exposes them, for example through getImageLoader.
 */
public class CoreConfig {
    private ImageLoader imageLoader;
    private ThemeConfig themeConfig;
    private FunctionConfig functionConfig;
    private File takePhotoFolder;

    public static class Builder {
        private CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.imageLoader = imageLoader;
            config.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public Builder setTakePhotoFolder(File folder) {
            config.takePhotoFolder = folder;
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
