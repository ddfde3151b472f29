/*
 * Serializable bean that wraps one time string and keeps it as given, without parsing it.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class HomePageBannerRequestEntity implements Serializable {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
