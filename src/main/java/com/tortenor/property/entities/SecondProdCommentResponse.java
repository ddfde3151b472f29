/*
 * Holds a list of comments, each a ListBean whose fields are listed in the block comment inside
 * it, and each comment can carry its own list of replies as RepLins objects. Data nests one way,
 * from the outer list to a comment to its replies. Every class here is a plain bean with getters
 * and setters and no other logic.
 */
package com.tortenor.property.entities;

import java.util.List;

/**
 * 描    述：二手评论列表
 */
public class SecondProdCommentResponse {

    /**
     * Null until set; getComments returns this same list, not a copy.
     */
    private List<ListBean> comments;

    public List<ListBean> getComments() {
        return comments;
    }

    public void setComments(List<ListBean> comments) {
        this.comments = comments;
    }

    public static class ListBean {

        /**
         * rid : 评论id
         * suserid : 评论人id
         * snickname : 评论人昵称
         * sheadphoto : 评论人头像
         * sconent : 评论内容
         * stime : 评论时间
         * ruserid : 被回复人ID
         * rnickname : 被回复人昵称
         * replies : [{"nickname":"","avatar":"","rtime":"","content":"","uid":""},...]
         */

        private String rid;
        /**
         * The s-prefixed author fields and the r-prefixed fields are independent pairs. Nothing
         * links them, and either pair may stay null.
         */
        private String suserid;
        private String snickname;
        private String sheadphoto;
        /**
         * The field is spelled sconent, and its getter and setter use that spelling, so callers
         * must use getSconent.
         */
        private String sconent;
        private String stime;
        private String ruserid;
        private String rnickname;
        /**
         * Null until setReplies is called, so check for null before iterating over it.
         */
        private List<RepLins> replies;

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public List<RepLins> getReplies() {
            return replies;
        }

        public void setReplies(List<RepLins> replies) {
            this.replies = replies;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        /**
         * One reply under a comment, holding the five keys listed for replies above, all as
         * strings.
         */
        public static class RepLins {

            private String nickname;
            private String avatar;
            /**
             * rtime is kept as text and is not parsed as a date.
             */
            private String rtime;
            private String content;
            private String uid;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRtime() {
                return rtime;
            }

            public void setRtime(String rtime) {
                this.rtime = rtime;
            }

            public String getContent() {
                return content;
            }


            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
