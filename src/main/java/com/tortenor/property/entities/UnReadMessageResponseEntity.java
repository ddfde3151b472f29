/*
 * Holds a list of entries, each pairing a type String with a messagenum String behind plain
 * getters and setters. Neither class implements Parcelable or Serializable, and the count stays a
 * String that callers must parse.
 */
package com.tortenor.property.entities;

import java.util.List;

public class UnReadMessageResponseEntity {

    private List<UnreadMessageNumEntity> messages;

    public UnReadMessageResponseEntity() {
    }

    public List<UnreadMessageNumEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<UnreadMessageNumEntity> messages) {
        this.messages = messages;
    }


    /**
     * Both fields stay null until set, and nothing here checks or converts them.
     */
    public static class UnreadMessageNumEntity {

        private String type;
        private String messagenum;

        public UnreadMessageNumEntity() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessagenum() {
            return messagenum;
        }

        public void setMessagenum(String messagenum) {
            this.messagenum = messagenum;
        }
    }

}
