/*
 * Groups module entries under one type label; the field typeNane is read and written through
 * getType and setType.
 */
package com.tortenor.property.entities;

import java.util.List;

public class CategoryGroupEntity {
    private String typeNane;
    private List<CategoryEntity.ModuleEntity> categoryChildList;

    public String getType() {
        return typeNane;
    }

    public void setType(String type) {
        this.typeNane = type;
    }

    public List<CategoryEntity.ModuleEntity> getCategoryChildList() {
        return categoryChildList;
    }

    public void setCategoryChildList(List<CategoryEntity.ModuleEntity> categoryChildList) {
        this.categoryChildList = categoryChildList;
    }

    @Override
    public String toString() {
        // Prints typeNane under the label type, matching the accessor name rather than the field
        // name.
        return "CategoryGroupEntity{" +
                "type='" + typeNane + '\'' +
                ", categoryChildList=" + categoryChildList +
                '}';
    }

}
