/*
 * Holds a list of TopNews headline records. Each record has a title, a publish time, an id, drill
 * fields and two 1/0 flags, all as strings with getters and setters. Neither class is Parcelable
 * or Serializable.
 */
package com.tortenor.property.entities;

import java.util.List;

public class HomePageTopResponse {

    /**
     * Null until set; callers must check for null before iterating.
     */
    private List<TopNews> list;

    public List<TopNews> getList() {
        return list;
    }

    public void setList(List<TopNews> list) {
        this.list = list;
    }

    /**
     * Declared as a non-static inner class, so each TopNews keeps a reference to its enclosing
     * HomePageTopResponse and can only be created through an outer instance, for example outer.new
     * TopNews(); any reflective builder of these objects has to supply that outer instance.
     */
    public class TopNews {
        /**
         * Kept as text; this class does not check that it is one of the values "0" or "1".
         */
        private String isdrill;
        private String drillkind;
        /**
         * The drill value is stored untouched; deciding what to open from drilltype, drillkind and
         * drillvalue happens outside this class.
         */
        private String drillvalue;
        private String title;
        /**
         * Publish time as a string; no date parsing or ordering is done here.
         */
        private String publishtime;
        private String toplineid;
        private String drilltype;
        /** 是否需要登录 ：1-是,0-否的情况 */
        private String isLoginValidate;
        /** 是否需要认证业主 ：1-是,0-否的情况 */
        private String isBoundValidate;

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getDrillkind() {
            return drillkind;
        }

        public void setDrillkind(String drillkind) {
            this.drillkind = drillkind;
        }

        public String getDrillvalue() {
            return drillvalue;
        }

        public void setDrillvalue(String drillvalue) {
            this.drillvalue = drillvalue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getToplineid() {
            return toplineid;
        }

        public void setToplineid(String toplineid) {
            this.toplineid = toplineid;
        }

        public String getDrilltype() {
            return drilltype;
        }

        public void setDrilltype(String drilltype) {
            this.drilltype = drilltype;
        }

        public String getIsLoginValidate() {
            return isLoginValidate;
        }

        public void setIsLoginValidate(String isLoginValidate) {
            this.isLoginValidate = isLoginValidate;
        }

        public String getIsBoundValidate() {
            return isBoundValidate;
        }

        public void setIsBoundValidate(String isBoundValidate) {
            this.isBoundValidate = isBoundValidate;
        }
    }

}
