/*
 * Serializable wrapper for one rid string. It is made empty for setter use, or filled by the
 * one-argument constructor.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireDetailRequestEntity implements Serializable {
    public QuestionnaireDetailRequestEntity() {
    }

    public QuestionnaireDetailRequestEntity(String rid) {
        this.rid = rid;
    }

    /**
     * The field is declared after the constructors. That is legal Java because field
     * initialisation order does not depend on where the constructors sit.
     */
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
