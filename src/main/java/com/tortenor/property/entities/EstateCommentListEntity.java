/*
 * Wraps a list of comment records, each made only of plain string fields with getters and setters.
 * Neither class implements Parcelable or Serializable, so instances are not passed between Android
 * components in those ways.
 */
package com.tortenor.property.entities;

import java.util.List;

public class EstateCommentListEntity {

    /**
     * Null until set; callers iterating it must check for null first.
     */
    private List<CommentListBean> list;

    public List<CommentListBean> getList() {
        return list;
    }

    public void setList(List<CommentListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an outer instance.
     */
    public static class CommentListBean {

        /**
         * The score is stored as text, so a caller comparing or drawing it must parse it and
         * handle empty or non-numeric values.
         */
        private String levelscore;
        /**
         * Time is kept as received, as a string; no date parsing happens here.
         */
        private String stime;
        private String snickname;
        private String sheadphoto;
        private String rid;
        private String sconent;
        private String suserid;

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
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

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }
    }
}
