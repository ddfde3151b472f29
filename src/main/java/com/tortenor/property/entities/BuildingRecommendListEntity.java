/*
 * Holds one recommended building for a list row: id, type, name, position, price, area and
 * thumbnail as strings, plus a list of label strings, with a nested wrapper for the whole list.
 * Price and area are kept as strings, so any numeric sorting or arithmetic must parse them first.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class BuildingRecommendListEntity implements Serializable {
    private String id;
    private String buildingtype;
    private String name;
    private String position;
    private String price;
    private String area;
    private String thumbnail;
    /**
     * Label strings shown with the building; null until set, so callers should check before
     * iterating.
     */
    private List<String> label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingtype() {
        return buildingtype;
    }

    public void setBuildingtype(String buildingtype) {
        this.buildingtype = buildingtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    /**
     * Wraps the rows; Java serialization of it succeeds only if the stored List implementation and
     * every row are Serializable.
     */
    public static class BuildingRecommendListListEntity implements Serializable {
        private List<BuildingRecommendListEntity> list;

        public List<BuildingRecommendListEntity> getList() {
            return list;
        }

        public void setList(List<BuildingRecommendListEntity> list) {
            this.list = list;
        }
    }
}
