/*
 * Carries one entry of a repair history list as String properties with accessors and a toString.
 * It implements Serializable, so whole instances can be written to a Java object stream or passed
 * where a Serializable is expected.
 */
package com.tortenor.property.url.repair;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized before the change fail to read
 * back.
 */
public class RepairHistoryModel implements Serializable {

    private String ContactPhone;
    private String QuesDesc;
    private String RSDate;
    private String WOID;
    private String WONo;
    private String WONoBasicName;
    private String woPosition;
    private String WorkOrdState;
    /**
     * Path and site share one declaration but are separate fields with separate accessors.
     */
    private String Path,site;
    /**
     * The value is held as a String, not a boolean, so callers compare its text themselves; it
     * stays null until set.
     */
    private String isHaveServiceValuation;

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getQuesDesc() {
        return QuesDesc;
    }

    public void setQuesDesc(String quesDesc) {
        QuesDesc = quesDesc;
    }

    public String getRSDate() {
        return RSDate;
    }

    public void setRSDate(String RSDate) {
        this.RSDate = RSDate;
    }

    public String getWOID() {
        return WOID;
    }

    public void setWOID(String WOID) {
        this.WOID = WOID;
    }

    public String getWONo() {
        return WONo;
    }

    public void setWONo(String WONo) {
        this.WONo = WONo;
    }

    public String getWONoBasicName() {
        return WONoBasicName;
    }

    public void setWONoBasicName(String WONoBasicName) {
        this.WONoBasicName = WONoBasicName;
    }

    public String getWoPosition() {
        return woPosition;
    }

    public void setWoPosition(String woPosition) {
        this.woPosition = woPosition;
    }

    public String getWorkOrdState() {
        return WorkOrdState;
    }

    public void setWorkOrdState(String workOrdState) {
        WorkOrdState = workOrdState;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getIsHaveServiceValuation() {
        return isHaveServiceValuation;
    }

    public void setIsHaveServiceValuation(String isHaveServiceValuation) {
        this.isHaveServiceValuation = isHaveServiceValuation;
    }

    /**
     * Labels mostly repeat the field names, but woPosition prints as WOPosition and
     * isHaveServiceValuation as IsHaveServiceValuation; unset fields print as null.
     */
    @Override
    public String toString() {
        return "RepairHistoryModel{" +
                "ContactPhone='" + ContactPhone + '\'' +
                ", QuesDesc='" + QuesDesc + '\'' +
                ", RSDate='" + RSDate + '\'' +
                ", WOID='" + WOID + '\'' +
                ", WONo='" + WONo + '\'' +
                ", WONoBasicName='" + WONoBasicName + '\'' +
                ", WOPosition='" + woPosition + '\'' +
                ", WorkOrdState='" + WorkOrdState + '\'' +
                ", Path='" + Path + '\'' +
                ", site='" + site + '\'' +
                ", IsHaveServiceValuation='" + isHaveServiceValuation + '\'' +
                '}';
    }
}
