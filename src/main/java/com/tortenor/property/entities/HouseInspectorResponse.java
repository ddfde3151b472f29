/*
 * Holds an inspection location and status together with a list of comments. Each comment carries
 * an author name, a creation time, text and a list of file names.
 */
package com.tortenor.property.entities;

import java.util.List;

public class HouseInspectorResponse {
    private String location;
    /**
     * A plain string; no set of allowed values is enforced here.
     */
    private String status;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<CommentListResponse> comments;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CommentListResponse> getComments() {
        return comments;
    }

    public void setComments(List<CommentListResponse> comments) {
        this.comments = comments;
    }

    /**
     * Static nested, so a comment can be created without an enclosing HouseInspectorResponse.
     */
    public static class CommentListResponse {
        private String name;
        private String createtime;
        private String comment;
        /**
         * File names only, as strings; building any full address from them happens elsewhere.
         */
        private List<String> filenames;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<String> getFilenames() {
            return filenames;
        }

        public void setFilenames(List<String> filenames) {
            this.filenames = filenames;
        }
    }
}
