/*
 * Pairs a skin package name with the name of one skin inside that package; both are set at
 * construction and can be replaced through the setters.
 */
package com.tortenor.property.entities;

/**
 * 皮肤实体对象
 *
 */

public class SkinEntity {

    /**
     * No no-argument constructor exists, so every instance starts with both names supplied.
     */
    public SkinEntity(String skinAblumName, String skinName) {
        this.skinAblumName = skinAblumName;
        this.skinName = skinName;
    }

    /** 皮肤包名称 **/
    private String skinAblumName;

    /** 皮肤包中的皮肤名称 **/
    private String skinName;

    public String getSkinAblumName() {
        return skinAblumName;
    }

    public void setSkinAblumName(String skinAblumName) {
        this.skinAblumName = skinAblumName;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }
}
