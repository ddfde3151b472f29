/*
 * Holds a list of product records. Each record is a ListBean with twenty-one fields, twenty
 * strings and one list of strings, set and read through plain getters and setters. The inner class
 * is Serializable, so a single record can be written with Java serialization, but the outer holder
 * does not implement Serializable. toString, which prints every field, is the only method with
 * logic.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class SecondMineProdResponse {


    /**
     * Null until setProdlist is called; the getter returns the same list instance, so changes made
     * through it show up here.
     */
    private List<ListBean> prodlist;

    public List<ListBean> getProdlist() {
        return prodlist;
    }

    public void setProdlist(List<ListBean> prodlist) {
        this.prodlist = prodlist;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding or
     * removing a field changes that value and stops data serialized before the change from being
     * read back.
     */
    public static class ListBean implements Serializable{

        private String rowid;
        private String title;
        private String description;
        /**
         * Holds several strings rather than one and is null until set. toString prints it in the
         * list's own format, without quotes.
         */
        private List<String> attachs;
        private String pidt;
        private String ptarget;
        private String pnum;
        private String isnew;
        private String hidetel;
        private String fleatypeid;
        /**
         * Prices and fees are kept as text, so the caller must parse them before any arithmetic or
         * comparison and must handle text that is not a number.
         */
        private String soldprice;
        private String originalprice;
        private String expressfee;
        private String selfpick;
        /**
         * The city, area and community ids are separate strings; nothing here checks that they
         * agree with each other.
         */
        private String cityid;
        private String areaid;
        private String communityid;
        /**
         * onsale, soldout and iscollected are strings, not booleans, so any test on them is a
         * string comparison against the stored values.
         */
        private String onsale;
        private String soldout;
        private String iscollected;
        /**
         * ctime is stored as given and is not parsed into a date or time type.
         */
        private String ctime;

        public String getRowid() {
            return rowid;
        }

        public void setRowid(String rowid) {
            this.rowid = rowid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getAttachs() {
            return attachs;
        }

        public void setAttachs(List<String> attachs) {
            this.attachs = attachs;
        }

        public String getPidt() {
            return pidt;
        }

        public void setPidt(String pidt) {
            this.pidt = pidt;
        }

        public String getPtarget() {
            return ptarget;
        }

        public void setPtarget(String ptarget) {
            this.ptarget = ptarget;
        }

        public String getPnum() {
            return pnum;
        }

        public void setPnum(String pnum) {
            this.pnum = pnum;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getHidetel() {
            return hidetel;
        }

        public void setHidetel(String hidetel) {
            this.hidetel = hidetel;
        }

        public String getFleatypeid() {
            return fleatypeid;
        }

        public void setFleatypeid(String fleatypeid) {
            this.fleatypeid = fleatypeid;
        }

        public String getSoldprice() {
            return soldprice;
        }

        public void setSoldprice(String soldprice) {
            this.soldprice = soldprice;
        }

        public String getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(String originalprice) {
            this.originalprice = originalprice;
        }

        public String getExpressfee() {
            return expressfee;
        }

        public void setExpressfee(String expressfee) {
            this.expressfee = expressfee;
        }

        public String getSelfpick() {
            return selfpick;
        }

        public void setSelfpick(String selfpick) {
            this.selfpick = selfpick;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getOnsale() {
            return onsale;
        }

        public void setOnsale(String onsale) {
            this.onsale = onsale;
        }

        public String getSoldout() {
            return soldout;
        }

        public void setSoldout(String soldout) {
            this.soldout = soldout;
        }

        public String getIscollected() {
            return iscollected;
        }

        public void setIscollected(String iscollected) {
            this.iscollected = iscollected;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        /**
         * Builds one line that names each field in declaration order, quoting the strings and
         * printing attachs without quotes; a null field prints as null and does not throw. The
         * label is GroupBean, not the class name, so search logs for that text.
         */
        @Override
        public String toString() {
            return "GroupBean{" +
                    "rowid='" + rowid + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", attachs=" + attachs +
                    ", pidt='" + pidt + '\'' +
                    ", ptarget='" + ptarget + '\'' +
                    ", pnum='" + pnum + '\'' +
                    ", isnew='" + isnew + '\'' +
                    ", hidetel='" + hidetel + '\'' +
                    ", fleatypeid='" + fleatypeid + '\'' +
                    ", soldprice='" + soldprice + '\'' +
                    ", originalprice='" + originalprice + '\'' +
                    ", expressfee='" + expressfee + '\'' +
                    ", selfpick='" + selfpick + '\'' +
                    ", cityid='" + cityid + '\'' +
                    ", areaid='" + areaid + '\'' +
                    ", communityid='" + communityid + '\'' +
                    ", onsale='" + onsale + '\'' +
                    ", soldout='" + soldout + '\'' +
                    ", iscollected='" + iscollected + '\'' +
                    ", ctime='" + ctime + '\'' +
                    '}';
        }
    }

}
