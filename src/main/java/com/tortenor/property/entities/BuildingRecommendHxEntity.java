/*
 * Holds one building's unit details together with a list of floor-plan entries, plus a static
 * wrapper type that carries a list of these records. All values are strings or lists, stored as
 * given without parsing or copying. The seven-argument constructor fills the main fields and the
 * map list but leaves buildingtype and delivertime null, so those two must be set through their
 * setters.
 */
package com.tortenor.property.entities;

import java.util.List;

public class BuildingRecommendHxEntity {

    String id;
    String building;
    String time;
    String unit;
    String households;
    String housefloor;
    String buildingtype;
    List<BuildingRecommendHxMapEntity> map;
    /**
     * Neither constructor assigns this field, so it stays null until setDelivertime is called.
     */
    String delivertime;

    public BuildingRecommendHxEntity() {
    }

    /**
     * The map argument is stored by reference, so later changes to the caller's list show through
     * getMap.
     */
    public BuildingRecommendHxEntity(String id, String building, String time, String unit, String households, String housefloor, List<BuildingRecommendHxMapEntity> map) {
        this.id = id;
        this.building = building;
        this.time = time;
        this.unit = unit;
        this.households = households;
        this.housefloor = housefloor;
        this.map = map;
    }

    public String getDelivertime() {
        return delivertime;
    }

    public void setDelivertime(String delivertime) {
        this.delivertime = delivertime;
    }

    public String getBuildingtype() {
        return buildingtype;
    }

    public void setBuildingtype(String buildingtype) {
        this.buildingtype = buildingtype;
    }

    /**
     * The field is named id but its accessors are getRid and setRid, so code that works through
     * accessor names sees a property rid, while code that reads fields sees id.
     */
    public String getRid() {
        return id;
    }

    public void setRid(String rid) {
        this.id = rid;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHouseholds() {
        return households;
    }

    public void setHouseholds(String households) {
        this.households = households;
    }

    public String getHousefloor() {
        return housefloor;
    }

    public void setHousefloor(String housefloor) {
        this.housefloor = housefloor;
    }

    public List<BuildingRecommendHxMapEntity> getMap() {
        return map;
    }

    public void setMap(List<BuildingRecommendHxMapEntity> map) {
        this.map = map;
    }

    /**
     * Declares only this five-argument constructor and no no-argument one, so every instance must
     * be created with all five values, any of which may still be null.
     */
    public static class BuildingRecommendHxMapEntity {
        String housemapid;
        String housemap;
        String huxing;
        String huxingname;
        String total;

        public BuildingRecommendHxMapEntity(String housemapid, String housemap, String huxing, String huxingname, String total) {
            this.housemapid = housemapid;
            this.housemap = housemap;
            this.huxing = huxing;
            this.huxingname = huxingname;
            this.total = total;
        }

        public String getHousemapid() {
            return housemapid;
        }

        public void setHousemapid(String housemapid) {
            this.housemapid = housemapid;
        }

        public String getHousemap() {
            return housemap;
        }

        public void setHousemap(String housemap) {
            this.housemap = housemap;
        }

        public String getHuxing() {
            return huxing;
        }

        public void setHuxing(String huxing) {
            this.huxing = huxing;
        }

        public String getHuxingname() {
            return huxingname;
        }

        public void setHuxingname(String huxingname) {
            this.huxingname = huxingname;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Static nested wrapper whose only field is a list of BuildingRecommendHxEntity records; the
     * list is null until setList is called.
     */
    public static class BuildingRecommendHxListEntity {

        private List<BuildingRecommendHxEntity> list;

        public List<BuildingRecommendHxEntity> getList() {
            return list;
        }

        public void setList(List<BuildingRecommendHxEntity> list) {
            this.list = list;
        }
    }
}
