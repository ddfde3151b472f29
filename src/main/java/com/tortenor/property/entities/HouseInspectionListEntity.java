/*
 * Holds one row of a house inspection list, with an rid, estate name, place, time and content as
 * strings. A nested holder wraps a list of these rows.
 */
package com.tortenor.property.entities;

import java.util.List;

public class HouseInspectionListEntity {
    /**
     * Identifier of the row, kept as a string; nothing here checks it for null or duplicates.
     */
    private String rid;
    private String estatename;
    private String place;
    private String time;
    private String content;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getEstatename() {
        return estatename;
    }

    public void setEstatename(String estatename) {
        this.estatename = estatename;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Wraps a list of the outer type. Neither class is Serializable, so serializing either throws
     * as soon as it is written.
     */
    public static class HouseInspectionListListEntity {
        private List<HouseInspectionListEntity> list;

        public List<HouseInspectionListEntity> getList() {
            return list;
        }

        public void setList(List<HouseInspectionListEntity> list) {
            this.list = list;
        }
    }
}
