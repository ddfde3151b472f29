/*
 * Holds a single WOTime string, unparsed, as one element of RepairStateNewModel's WOdFeedback
 * list.
 */
package com.tortenor.property.activities.repairservice.time.bean;

public class WOdFeedbackBean {

    private String WOTime;

    public String getWOTime() {
        return WOTime;
    }

    public void setWOTime(String WOTime) {
        this.WOTime = WOTime;
    }

    @Override
    public String toString() {
        return "WOdFeedbackBean{" +
                "WOTime='" + WOTime + '\'' +
                '}';
    }
}
