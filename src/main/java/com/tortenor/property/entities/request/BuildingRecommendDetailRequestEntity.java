/*
 * Request body carrying a single building project id. The only constructor takes that id, so there
 * is no empty form, but setBuildingprojectid() can replace it later.
 */
package com.tortenor.property.entities.request;

public class BuildingRecommendDetailRequestEntity {
    public BuildingRecommendDetailRequestEntity( String buildingprojectid) {
        this.buildingprojectid = buildingprojectid;
    }
    String buildingprojectid;

    public String getBuildingprojectid() {
        return buildingprojectid;
    }

    public void setBuildingprojectid(String buildingprojectid) {
        this.buildingprojectid = buildingprojectid;
    }
}
