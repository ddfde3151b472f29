/*
 * Wraps a list of protocol entries, each a title and a URL held as strings. The accessors do no
 * checks, so a null or empty list passes through unchanged.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class TravelProtocolListResponse implements Serializable {

    private List<Protocol> agreementlist;

    public List<Protocol> getAgreementlist() {
        return agreementlist;
    }

    public void setAgreementlist(List<Protocol> agreementlist) {
        this.agreementlist = agreementlist;
    }

    /**
     * The nested entry type implements Serializable as well, because serializing the outer object
     * also serializes every element of its list.
     */
    public static class Protocol implements Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
