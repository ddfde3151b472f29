/*
 * Holds a list of areas, each with an id and two separate name strings, areaname and name. Nothing
 * here links the two names or picks which one to show.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class AreaListResponse implements Serializable {

    private List<Area> arealist;

    public List<Area> getArealist() {
        return arealist;
    }

    public void setArealist(List<Area> arealist) {
        this.arealist = arealist;
    }

    /**
     * One area; all three fields stay null until set.
     */
    public static class Area implements Serializable {

        private String areaid;
        private String areaname;
        private String name;

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
