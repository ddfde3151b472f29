/*
 * Holds a single StartTime string; RepairStateNewModel's WorkQuestion list uses WorkQuestionModel
 * instead of this type.
 */
package com.tortenor.property.activities.repairservice.time.bean;

public class WorkQuestionBean {

    private String StartTime;

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    @Override
    public String toString() {
        return "WorkQuestionBean{" +
                "StartTime='" + StartTime + '\'' +
                '}';
    }
}
