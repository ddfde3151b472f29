/*
 * Wraps a list of icon entries, each holding only a url string.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class HolidayPendantResponse implements Serializable {

    private List<PendantIcon> list;

    public List<PendantIcon> getList() {
        return list;
    }

    public void setList(List<PendantIcon> list) {
        this.list = list;
    }

    /**
     * Has a single field, but stays a class so each list item can grow without changing the list
     * type.
     */
    public static class PendantIcon implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
