/*
 * Holds a list of MessagesEntity records, each a set of String fields with a getter and setter
 * apiece and no other logic.
 */
package com.tortenor.property.entities;

import java.util.List;

public class MessageDetailsEntity {

    /**
     * setMessages stores the caller's list itself, not a copy, so later changes to that list are
     * seen through getMessages.
     */
    private List<MessagesEntity> messages;

    public void setMessages(List<MessagesEntity> messages) {
        this.messages = messages;
    }

    public List<MessagesEntity> getMessages() {
        return messages;
    }

    /**
     * A non-static inner class: creating one needs an enclosing MessageDetailsEntity, as in
     * outer.new MessagesEntity(), and each instance keeps a reference to that outer object.
     */
    public class MessagesEntity {

        /**
         * All fields start null and are set only through the setters below; no value is parsed or
         * checked.
         */
        private String content;
        private String title;
        private String moduletype;
        private String isdrill;
        private String rid;
        private String moduleid;
        private String messagedate;
        private String modulekind;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setModuletype(String moduletype) {
            this.moduletype = moduletype;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }

        public void setMessagedate(String messagedate) {
            this.messagedate = messagedate;
        }

        public void setModulekind(String modulekind) {
            this.modulekind = modulekind;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getModuletype() {
            return moduletype;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public String getRid() {
            return rid;
        }

        public String getModuleid() {
            return moduleid;
        }

        public String getMessagedate() {
            return messagedate;
        }

        public String getModulekind() {
            return modulekind;
        }
    }
}
