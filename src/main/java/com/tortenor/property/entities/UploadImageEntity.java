/*
 * Carries one String in imageBitmap behind a getter and setter, and implements Serializable so
 * Java serialization can write it.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class UploadImageEntity implements Serializable {

    private String imageBitmap;

    public String getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(String imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

}
