/*
 * Holds one activity list row as four strings: rid, name, time and photo. A nested wrapper holds a
 * list of rows, and both are Serializable, so they can be put into an Intent extra or Bundle
 * whole.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class ActListEntity implements Serializable {
    private String rid;
    private String name;
    private String time;
    private String photo;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Wraps the row list. Java serialization of it also serializes each row, and it succeeds only
     * if the stored List implementation is itself Serializable.
     */
    public static class ActListListEntity implements Serializable {
        private List<ActListEntity> list;

        public List<ActListEntity> getList() {
            return list;
        }

        public void setList(List<ActListEntity> list) {
            this.list = list;
        }
    }
}
