/*
 * Carries a version record (sversion, url, log and force), all strings set and read through plain
 * accessors. Nothing here compares versions or interprets force, so callers must parse both
 * themselves.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    private String sversion;
    private String url;
    private String log;
    private String force;

    public String getSversion() {
        return sversion;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
