/*
 * Describes one recommendation history record, with building name, contact name, tel and status as
 * strings. It also nests a list wrapper whose elements are this same type.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class BuildingRecommendHistoryEntity implements Serializable {
    private String buildingname;
    private String name;
    private String tel;
    /**
     * Status is free text; the class defines no allowed values.
     */
    private String status;

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Wrapper whose list holds records of the outer type. Both classes are Serializable, so
     * serializing the wrapper serializes every record in it.
     */
    public static class BuildingRecommendHistoryListEntity implements Serializable {
        private List<BuildingRecommendHistoryEntity> list;

        public List<BuildingRecommendHistoryEntity> getList() {
            return list;
        }

        public void setList(List<BuildingRecommendHistoryEntity> list) {
            this.list = list;
        }
    }
}
