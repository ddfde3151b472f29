/*
 * Holds one building news item with title, subtitle, time and photo, plus a nested wrapper for the
 * list. Time is a plain string, so ordering by it is text ordering unless it is parsed.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class BuildingRecommendNewsEntity implements Serializable {
    private String title;
    private String subtitle;
    private String time;
    private String photo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
     * Wraps the news list; getList hands back the stored list, not a copy.
     */
    public static class BuildingRecommendNewsListEntity implements Serializable {
        private List<BuildingRecommendNewsEntity> list;

        public List<BuildingRecommendNewsEntity> getList() {
            return list;
        }

        public void setList(List<BuildingRecommendNewsEntity> list) {
            this.list = list;
        }
    }
}
