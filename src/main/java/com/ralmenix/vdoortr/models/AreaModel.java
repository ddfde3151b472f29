/*
 * Holds an area's serial and name as two mutable strings, filled either by the two-argument
 * constructor or by the setters after the no-argument constructor.
 */
package com.ralmenix.vdoortr.models;

public class AreaModel {

    private String areaSerial;

    private String areaName;

    public AreaModel(String areaSerial, String areaName) {
        this.areaSerial = areaSerial;
        this.areaName = areaName;
    }

    public AreaModel() {
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Any field never set prints as null inside the quotes, as in areaName='null'.
     */
    @Override
    public String toString() {
        return "AreaModel{" +
                "areaSerial='" + areaSerial + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
