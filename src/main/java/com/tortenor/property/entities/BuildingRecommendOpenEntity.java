/*
 * Holds one opening entry with time, building and number strings, and a nested wrapper for the
 * list of entries.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class BuildingRecommendOpenEntity implements Serializable {
    private String time;
    private String building;
    /**
     * Kept as a string, so a value such as "12" compares as text, not as a number, unless it is
     * parsed.
     */
    private String number;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Wraps the list of entries; the list is null until setList is called.
     */
    public static class BuildingRecommendOpenListEntity implements Serializable {
        private List<BuildingRecommendOpenEntity> list;

        public List<BuildingRecommendOpenEntity> getList() {
            return list;
        }

        public void setList(List<BuildingRecommendOpenEntity> list) {
            this.list = list;
        }
    }
}
