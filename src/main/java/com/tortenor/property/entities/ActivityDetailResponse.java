/*
 * Carries one activity's detail content as a single string, with no checks on it.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class ActivityDetailResponse implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
