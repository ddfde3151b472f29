/*
 * Holds the category list described in the field comment below, one ListBean per entry with an id,
 * a name and an icon, all stored as strings. Both classes are Serializable, so the whole list can
 * be written with Java serialization.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述：二手部分服务器返回的数据
 */
public class SecondCategoryResponse implements Serializable {

    /**
     *
     * "rtypes":[
     *           {"rowid":"","name":"","picurl":""},...
     *       ]
     *       rowid - 商品分类id
     *       name - 分类名称
     *       picurl - 分类图标
     */
    private List<ListBean> rtypes;

    public List<ListBean> getRtypes() {
        return rtypes;
    }

    public void setRtypes(List<ListBean> rtypes) {
        this.rtypes = rtypes;
    }

    public static class ListBean implements Serializable {

        private String rowid;
        private String name;
        private String picurl;

        public ListBean() {
        }

        /**
         * Sets all three fields at once; the parameter named icon is stored in picurl.
         */
        public ListBean(String rowId, String name, String icon) {
            this.rowid = rowId;
            this.name = name;
            this.picurl = icon;
        }

        /**
         * This accessor pair is named RowId but reads and writes the field rowid.
         */
        public String getRowId() {
            return rowid;
        }

        public void setRowId(String rowId) {
            this.rowid = rowId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        /**
         * Prints rowId, name and picurl in one line; the label it prints is GroupBean, not the
         * class name.
         */
        @Override
        public String toString() {
            return "GroupBean{" +
                    "rowId='" + rowid + '\'' +
                    ", name='" + name + '\'' +
                    ", picurl='" + picurl + '\'' +
                    '}';
        }
    }
}
