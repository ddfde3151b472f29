/*
 * Gson target for a reply carrying ResCode, CstID, OrgID and Sign, with JSON keys matching the
 * field names including case. Sign is typed Object, so a string, number, object or null there is
 * accepted without failing.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeHouseRespEntity {

    private String ResCode;
    private Object Sign;
    private String CstID;
    private String OrgID;

    public String getCstID() {
        return CstID;
    }

    public void setCstID(String CstID) {
        this.CstID = CstID;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public String getResCode() {
        return ResCode;
    }

    public void setResCode(String ResCode) {
        this.ResCode = ResCode;
    }

    public Object getSign() {
        return Sign;
    }

    public void setSign(Object Sign) {
        this.Sign = Sign;
    }
}
