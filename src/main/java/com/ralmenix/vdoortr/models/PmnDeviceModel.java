/*
 * Plain holder of five strings with getters and setters; nothing is checked or derived.
 */
package com.ralmenix.vdoortr.models;

/**
 * A management centre device (ENTRY of Type "6"), stored in the pmnum table.
 */
public class PmnDeviceModel {
    private String name;
    private String number;
    private String areaSerial;
    private String areaName;
    private String filename;

    public PmnDeviceModel(String name, String number, String areaSerial, String areaName, String filename) {
        this.name = name;
        this.number = number;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.filename = filename;
    }

    /**
     * Leaves every field null, so readers must allow for null until the setters run.
     */
    public PmnDeviceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
