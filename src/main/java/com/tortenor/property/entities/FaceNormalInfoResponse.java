/*
 * Holds two option lists in which each entry pairs a display value with a code. Reducation and
 * Rprofession have the same two fields but are separate types, so a list of one cannot be assigned
 * to the other. Unlike most neighbouring entities, none of these classes is Serializable.
 */
package com.tortenor.property.entities;

import java.util.List;

public class FaceNormalInfoResponse {
    /**
     * Both lists stay null until set. The getters hand back the stored list itself, so a caller's
     * changes show in this object.
     */
    private List<Reducation> reducation;
    private List<Rprofession> rprofession;

    public List<Reducation> getReducation() {
        return reducation;
    }

    public void setReducation(List<Reducation> reducation) {
        this.reducation = reducation;
    }

    public List<Rprofession> getRprofession() {
        return rprofession;
    }

    public void setRprofession(List<Rprofession> rprofession) {
        this.rprofession = rprofession;
    }

    /**
     * value is the text to show and code is the key paired with it; nothing enforces that codes
     * are unique within the list.
     */
    public static class Reducation {
        private String value;
        private String code;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class Rprofession {
        private String value;
        private String code;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
