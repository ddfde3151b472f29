/*
 * Lists seven upload categories, from AVATAR to FACE.
 */
package com.tortenor.property.common;

public enum UploadType {
    AVATAR, HOUSE, CIRCLE, BLOB_AUDIO, BLOB_VIDEO, OTHER, FACE;
}
