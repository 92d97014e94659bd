// Stands in for the Umeng share SDK's web-link media (com.umeng.socialize.media.UMWeb), not served by any registry.
package com.umeng.socialize.media;

public class UMWeb {
    private String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumb is not kept here.
     */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
