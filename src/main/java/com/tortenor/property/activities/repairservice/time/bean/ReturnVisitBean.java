/*
 * Holds a single ReturnVisitDate string, kept as raw text, as one element of RepairStateNewModel's
 * ReturnVisit list.
 */
package com.tortenor.property.activities.repairservice.time.bean;

public class ReturnVisitBean {

    private String ReturnVisitDate;

    public String getReturnVisitDate() {
        return ReturnVisitDate;
    }

    public void setReturnVisitDate(String ReturnVisitDate) {
        this.ReturnVisitDate = ReturnVisitDate;
    }

    @Override
    public String toString() {
        return "ReturnVisitBean{" +
                "ReturnVisitDate='" + ReturnVisitDate + '\'' +
                '}';
    }
}
