// Stands in for the GalleryFinal photo picker's picked photo (cn.finalteam.galleryfinal.model.PhotoInfo), not served
// by any registry.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }
}
