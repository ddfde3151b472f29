/*
 * Wraps the single homemiddleattachid value sent with a top news click request, stored and
 * returned as given.
 */
package com.tortenor.property.entities.request;

public class TopNewsClickRequestEntity {
    private String homemiddleattachid;

    public String getHomemiddleattachid() {
        return homemiddleattachid;
    }

    public void setHomemiddleattachid(String homemiddleattachid) {
        this.homemiddleattachid = homemiddleattachid;
    }
}
