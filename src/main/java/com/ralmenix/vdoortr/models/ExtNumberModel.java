package com.ralmenix.vdoortr.models;

/**
 * An extra call number of the configuration (CallNumber element): number and name.
 */
public class ExtNumberModel {
    private String number;
    private String name;

    public ExtNumberModel(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
