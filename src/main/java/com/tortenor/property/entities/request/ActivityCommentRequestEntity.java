/*
 * Pairs an rid with the comment content. Both are strings set through setters with no checks, so
 * empty content is kept as it is.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class ActivityCommentRequestEntity implements Serializable {

    private String rid;
    private String content;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
