/*
 * Bundles an rid, a note and a list of name-and-telephone pairs. The outer class and its nested
 * PersonBean both implement Serializable, so each person can be serialized along with the request.
 * No field is checked or given a default.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class EstateActivityRegisterRequestEntity implements Serializable {

    private String rid;
    private String note;
    /**
     * The setter keeps the caller's list object and the getter returns that same object, so later
     * changes to the list show here. The field is null until set, and Java serialization succeeds
     * only if the list's own class is serializable.
     */
    private List<PersonBean> list;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<PersonBean> getList() {
        return list;
    }

    public void setList(List<PersonBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so a PersonBean can be created without an outer instance and added to
     * the list on its own.
     */
    public static class PersonBean implements Serializable {

        private String name;
        private String tel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
