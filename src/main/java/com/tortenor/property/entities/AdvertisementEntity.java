/*
 * Holds one advertisement as a file name and a URL. Both are plain strings, stored and returned
 * unchanged, null included.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class AdvertisementEntity implements Serializable {

    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
