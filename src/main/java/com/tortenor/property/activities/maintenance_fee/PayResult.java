package com.tortenor.property.activities.maintenance_fee;

import java.io.Serializable;
import java.util.List;

public class PayResult implements Serializable {
    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
