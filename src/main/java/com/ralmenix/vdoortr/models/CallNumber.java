/*
 * Pairs a number with a name as two mutable strings; both stay null until their setters run.
 */
package com.ralmenix.vdoortr.models;

public class CallNumber {

    private String Number;
    private String Name;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
