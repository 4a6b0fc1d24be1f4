package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) model.PhotoInfo, which no registry here serves.
 * Written from the app's callers: one picked picture, known by its file path.
 */
public class PhotoInfo implements Serializable {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
