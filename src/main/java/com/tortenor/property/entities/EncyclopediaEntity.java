/*
 * Holds one encyclopedia article row with rid, title, time, view count and thumbnail, plus a
 * nested wrapper for the list.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaEntity implements Serializable {
    private String rid;
    private String title;
    private String time;
    /**
     * View count as text, such as "120"; parse it before comparing, since text comparison puts "9"
     * after "120".
     */
    private String views;
    private String thumbnail;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Wraps the rows; serializing it serializes each row too.
     */
    public static class EncyclopediaListEntity implements Serializable {
        private List<EncyclopediaEntity> list;

        public List<EncyclopediaEntity> getList() {
            return list;
        }

        public void setList(List<EncyclopediaEntity> list) {
            this.list = list;
        }
    }
}
