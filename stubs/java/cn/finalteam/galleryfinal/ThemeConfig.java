// Stands in for the GalleryFinal photo picker's colours (cn.finalteam.galleryfinal.ThemeConfig), not served by any registry.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    private int titleBarBgColor;
    private int titleBarTextColor;
    private int titleBarIconColor;
    private int fabNornalColor;
    private int fabPressedColor;
    private int checkNornalColor;
    private int checkSelectedColor;
    private int cropControlColor;

    /**
     * Any colour not set stays 0 here, which is a fully transparent black. GalleryFinal's
     * ThemeConfig builder starts each colour from a visible default instead.
     */
    public static class Builder {
        private ThemeConfig theme = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            theme.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            theme.titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            theme.titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            theme.fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            theme.fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            theme.checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            theme.checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            theme.cropControlColor = color;
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}
