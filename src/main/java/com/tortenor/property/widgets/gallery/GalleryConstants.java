/*
 * Holds shared constants for the gallery, here the image folder name.
 */
package com.tortenor.property.widgets.gallery;

public abstract class GalleryConstants {
    
    public static final String IMAGE_FOLDER = "images";
    
}
