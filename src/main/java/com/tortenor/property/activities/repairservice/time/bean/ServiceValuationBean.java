/*
 * Holds a single OpTime string, unparsed, as one element of RepairStateNewModel's ServiceValuation
 * list.
 */
package com.tortenor.property.activities.repairservice.time.bean;

public class ServiceValuationBean {

    private String OpTime;

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String OpTime) {
        this.OpTime = OpTime;
    }

    @Override
    public String toString() {
        return "ServiceValuationBean{" +
                "OpTime='" + OpTime + '\'' +
                '}';
    }
}
