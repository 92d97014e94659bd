// Stands in for the GalleryFinal photo picker's switches (cn.finalteam.galleryfinal.FunctionConfig), not served by any registry.
package cn.finalteam.galleryfinal;

/**
 * These switches are only stored, and nothing reads them, so they change no behaviour here.
 * GalleryFinal's FunctionConfig has getters that the picker consults.
 */
public class FunctionConfig {
    private boolean enableCamera;
    private boolean enableEdit;
    private boolean enableCrop;
    private boolean enableRotate;
    private boolean enablePreview;

    public static class Builder {
        private FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
