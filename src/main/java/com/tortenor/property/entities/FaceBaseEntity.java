/*
 * Bundles a SaveFaceInfoRequestEntity with two name strings in one Serializable object.
 * Serializing it also serializes the nested entity whenever that field is non-null, so that type
 * must be Serializable too or writing throws NotSerializableException.
 */
package com.tortenor.property.entities;

import com.tortenor.property.entities.request.SaveFaceInfoRequestEntity;

import java.io.Serializable;

public class FaceBaseEntity implements Serializable{
    private SaveFaceInfoRequestEntity entity;
    private String eduName;
    private String proName;

    public FaceBaseEntity() {
    }

    /**
     * Stores the given references as they are without copying them, so later changes to the passed
     * entity show through this object.
     */
    public FaceBaseEntity(SaveFaceInfoRequestEntity entity, String eduName, String proName) {
        this.entity = entity;
        this.eduName = eduName;
        this.proName = proName;
    }

    public SaveFaceInfoRequestEntity getEntity() {
        return entity;
    }

    public void setEntity(SaveFaceInfoRequestEntity entity) {
        this.entity = entity;
    }

    public String getEduName() {
        return eduName;
    }

    public void setEduName(String eduName) {
        this.eduName = eduName;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
