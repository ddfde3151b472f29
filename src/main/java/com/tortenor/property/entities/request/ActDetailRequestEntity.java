/*
 * Request body holding one activity id. Set it through the one-argument constructor, or through
 * the no-argument constructor followed by setActivityid().
 */
package com.tortenor.property.entities.request;

public class ActDetailRequestEntity {
    public ActDetailRequestEntity(String activityid) {
        this.activityid = activityid;
    }
    public  ActDetailRequestEntity(){}
    String activityid;
    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }
}
