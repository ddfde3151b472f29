/*
 * A Serializable request body that carries one taskid string, with no checks on it.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class TaskIdRequest implements Serializable {
    private String taskid;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
