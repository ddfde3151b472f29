package com.tortenor.property.entities.request;

/**
 * Reports a share: what was shared (shareid), its type and the shared text.
 */
public class CircleShareRequestEntity {
    private String shareid;
    private String type;
    private String content;

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
