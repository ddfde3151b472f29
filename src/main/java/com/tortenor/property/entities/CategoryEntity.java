/*
 * Describes a versioned, timestamped set of modules, each carrying display and access flags as
 * strings, with a nested ModuleEntity type for the entries. The ISVALIDATE constants give the two
 * flag values to compare against. getIsShow turns a missing flag into N the first time it is read.
 * Apart from that getter, every accessor simply stores or returns a field.
 */
package com.tortenor.property.entities;

import java.util.List;

public class CategoryEntity {
    private String version;

    /**
     * 描述校验
     * "Y" 需要
     * "N" 不需要
     */
    public static final String ISVALIDATE_Y = "Y";
    /**
     * Any other value, null included, matches neither constant, so callers comparing against them
     * must decide how to treat it.
     */
    public static final String ISVALIDATE_N = "N";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String time;
    private List<ModuleEntity> modules;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ModuleEntity> getModules() {
        return modules;
    }

    public void setModules(List<ModuleEntity> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        // Leaves out version, so two instances that differ only in version print the same.
        return "CategoryEntity{" +
                "time='" + time + '\'' +
                ", modules=" + modules +
                '}';
    }

    public static class ModuleEntity {
        /**
         * These three fields have getters only: no setter or constructor here assigns them, so
         * they read null unless filled without going through this class's methods.
         */
        private String isencrypt;//是否加密：Y加密，N不加密
        private String isshare;//是否可分享：Y是，N否
        private String subcode;//子模块：子模块时为父模块Code

        private String classname;
        private String modulecode;
        private String modulename;
        /**
         * The setter accepts any string; nothing checks it against ISVALIDATE_Y or ISVALIDATE_N.
         */
        private String isvalidate;
        private String isShow;
        private String filename;
        private String type;
        private String typename;
        private String isLoginValidate;

        public ModuleEntity() {
        }

        /**
         * Takes nine values in field order, from classname to isLoginValidate; isencrypt, isshare
         * and subcode are not among them.
         */
        public ModuleEntity(String classname, String modulecode, String modulename, String isvalidate, String isShow, String filename, String type, String typename, String isLoginValidate) {
            this.classname = classname;
            this.modulecode = modulecode;
            this.modulename = modulename;
            this.isvalidate = isvalidate;
            this.isShow = isShow;
            this.filename = filename;
            this.type = type;
            this.typename = typename;
            this.isLoginValidate = isLoginValidate;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        /**
         * Replaces a null isShow with N and stores it, so this getter changes the object. A
         * toString called afterwards prints N instead of null, and a later setIsShow(null) brings
         * the null back until the next read.
         */
        public String getIsShow() {
            if (isShow == null) {
                isShow = "N";
            }
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getModulecode() {
            return modulecode;
        }

        public void setModulecode(String modulecode) {
            this.modulecode = modulecode;
        }

        public String getModulename() {
            return modulename;
        }

        public void setModulename(String modulename) {
            this.modulename = modulename;
        }

        public String getIsvalidate() {
            return isvalidate;
        }

        public void setIsvalidate(String isvalidate) {
            this.isvalidate = isvalidate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Unlike getIsShow, this returns null unchanged when the flag was never set.
         */
        public String getIsLoginValidate() {
            return isLoginValidate;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setIsLoginValidate(String isLoginValidate) {
            this.isLoginValidate = isLoginValidate;
        }

        public String getIsshare() {
            return isshare;
        }

        public String getIsencrypt() {
            return isencrypt;
        }

        public String getSubcode() {
            return subcode;
        }

        @Override
        public String toString() {
            // Prints isShow as stored, so the output depends on whether getIsShow has already run.
            return "ModuleEntity{" +
                    "classname='" + classname + '\'' +
                    ", modulecode='" + modulecode + '\'' +
                    ", modulename='" + modulename + '\'' +
                    ", isvalidate='" + isvalidate + '\'' +
                    ", isShow='" + isShow + '\'' +
                    ", filename='" + filename + '\'' +
                    ", type='" + type + '\'' +
                    ", typename='" + typename + '\'' +
                    ", isLoginValidate='" + isLoginValidate + '\'' +
                    ", isshare='" + isshare + '\'' +
                    ", isencrypt='" + isencrypt + '\'' +
                    ", subcode='" + subcode + '\'' +
                    '}';
        }

    }
}
