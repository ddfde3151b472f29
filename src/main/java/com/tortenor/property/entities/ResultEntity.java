/*
 * Carries one result string, null until set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class ResultEntity implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
