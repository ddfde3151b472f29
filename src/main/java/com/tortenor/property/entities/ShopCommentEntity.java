/*
 * Holds a list of shop comment records, each a ListEntity of seven strings that is set and read
 * through plain setters and getters with no other logic.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ShopCommentEntity {
    /**
     * Null until setList is called; getList returns the same instance.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Nothing validates or trims the values, so empty or null strings pass straight through the
     * setters and getters.
     */
    public static class ListEntity {
        private String rid;  // rid : 评论id
        private String suserid;  //suserid : 评论人id
        private String snickname;  //snickname : 评论人昵称
        private String sheadphoto;  //sheadphoto : 评论人头像
        private String sconent;  //sconent : 评论内容
        /**
         * The score is text, not a number, so display or averaging code must parse it and handle
         * values that do not parse.
         */
        private String levelscore;  //levelscore : 商家评分
        private String stime;  //stime : 评论时间

        public void setRid(String rid) {
            this.rid = rid;
        }
        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }
        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }
        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }
        public void setSconent(String sconent) {
            this.sconent = sconent;
        }
        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }
        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getRid() {
            return rid;
        }
        public String getSuserid() {
            return suserid;
        }
        public String getSnickname() {
            return snickname;
        }
        public String getSheadphoto() {
            return sheadphoto;
        }
        public String getSconent() {
            return sconent;
        }
        public String getLevelscore() {
            return levelscore;
        }
        public String getStime() {
            return stime;
        }

    }
}
