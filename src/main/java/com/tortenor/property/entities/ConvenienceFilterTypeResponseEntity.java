package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class ConvenienceFilterTypeResponseEntity implements Serializable {
    private List<TopType> types;

    public List<TopType> getTypes() {
        return types;
    }

    public void setTypes(List<TopType> types) {
        this.types = types;
    }

    public static class TopType implements Serializable {
        private String rid;
        private String value;
        private String filename;
        private boolean checked;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class BottomType implements Serializable {
        private String rid;
        private String value;
        private String code;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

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
