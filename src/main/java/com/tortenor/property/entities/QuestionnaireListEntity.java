/*
 * Describes one questionnaire row with an rid, name, number and photo, all strings. A nested
 * Serializable holder wraps a list of such rows.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireListEntity implements Serializable {
    private String rid;
    private String name;
    /**
     * A string, not an int, so counting or sorting by it needs parsing by the caller.
     */
    private String number;
    private String photo;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Static nested and Serializable, and it holds the outer type, so the outer class must stay
     * Serializable for a filled list to serialize.
     */
    public static class QuestionnaireListListEntity implements Serializable {
        private List<QuestionnaireListEntity> list;

        public List<QuestionnaireListEntity> getList() {
            return list;
        }

        public void setList(List<QuestionnaireListEntity> list) {
            this.list = list;
        }
    }
}
