/*
 * Holds moduleid, drillvalue and drilltype strings, set through setters after the implicit empty
 * constructor.
 */
package com.tortenor.property.entities.request;

public class ModuleClickRequestEntity {

    private String moduleid;
    private String drillvalue;
    private String drilltype;

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getDrillvalue() {
        return drillvalue;
    }

    public void setDrillvalue(String drillvalue) {
        this.drillvalue = drillvalue;
    }

    public String getDrilltype() {
        return drilltype;
    }

    public void setDrilltype(String drilltype) {
        this.drilltype = drilltype;
    }

    /**
     * Prints each field inside single quotes, so a null field is not left out but appears as text,
     * for example moduleid='null', drillvalue='null', drilltype='null' for a fresh object.
     */
    @Override
    public String toString() {
        return "ModuleClickRequestEntity{" +
                "moduleid='" + moduleid + '\'' +
                ", drillvalue='" + drillvalue + '\'' +
                ", drilltype='" + drilltype + '\'' +
                '}';
    }
}
