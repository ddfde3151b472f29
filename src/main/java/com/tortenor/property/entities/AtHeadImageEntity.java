/*
 * Pairs an image name with imageBitmap, which is a String and not an Android Bitmap, so the whole
 * object serializes as text.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class AtHeadImageEntity implements Serializable {
    private String imageBitmap;
    private String imageName;

    public String getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(String imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
