/*
 * Holds the details of one repair record as plain String properties, each with a getter and
 * setter, plus a toString for logging. No value is checked, converted or defaulted. Each field
 * starts as null and keeps whatever the last setter call stored, and toString prints unset fields
 * as the text null. Field names mix a leading capital (RSDate, CstName, ReportType, ContactPhone)
 * with lower camel case, and the accessors follow their own spelling, so match names by the
 * accessor rather than the field.
 */
package com.tortenor.property.url.repair;

public class RepairDetailsModel {

    private String workordClass1;
    private String RSDate;
    private String orgName;
    private String CstName;
    private String cstLevel;   //客户等级
    private String receptionPeople;
    private String responsiblePerson;
    private String rsPeoName;
    private String ReportType;
    private String ContactPhone;
    /**
     * Each name in these grouped declarations is its own String field with its own accessor pair
     * further down.
     */
    private String reportBy, postItGrade, rStartTime, eWholeTime;
    private String aheadDate, complainedDep, complainedPeople, complainedWoid, questionDesc;
    private String pathStr;

    public String getWorkordClass1() {
        return workordClass1;
    }

    public void setWorkordClass1(String workordClass1) {
        this.workordClass1 = workordClass1;
    }

    /**
     * Because the first two letters after get are both capitals, JavaBeans introspection names
     * this property RSDate rather than rSDate.
     */
    public String getRSDate() {
        return RSDate;
    }

    public void setRSDate(String RSDate) {
        this.RSDate = RSDate;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCstName() {
        return CstName;
    }

    /**
     * The field is CstName and the parameter is cstName; they differ only in case, so the
     * assignment needs no this. prefix.
     */
    public void setCstName(String cstName) {
        CstName = cstName;
    }

    public String getCstLevel() {
        return cstLevel;
    }

    public void setCstLevel(String cstLevel) {
        this.cstLevel = cstLevel;
    }

    public String getReceptionPeople() {
        return receptionPeople;
    }

    public void setReceptionPeople(String receptionPeople) {
        this.receptionPeople = receptionPeople;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    /**
     * The parameter is spelled responsiblePersion while the field is responsiblePerson, and the
     * this. prefix is what sends the value to the field.
     */
    public void setResponsiblePerson(String responsiblePersion) {
        this.responsiblePerson = responsiblePersion;
    }

    public String getRsPeoName() {
        return rsPeoName;
    }

    public void setRsPeoName(String rsPeoName) {
        this.rsPeoName = rsPeoName;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getReportBy() {
        return reportBy;
    }

    public void setReportBy(String reportBy) {
        this.reportBy = reportBy;
    }

    public String getPostItGrade() {
        return postItGrade;
    }

    public void setPostItGrade(String postItGrade) {
        this.postItGrade = postItGrade;
    }

    /**
     * The getter capitalizes the field's first letter, so bean introspection sees a property named
     * RStartTime while the field is rStartTime; getEWholeTime below works the same way for
     * eWholeTime.
     */
    public String getRStartTime() {
        return rStartTime;
    }

    public void setRStartTime(String rStartTime) {
        this.rStartTime = rStartTime;
    }

    public String getEWholeTime() {
        return eWholeTime;
    }

    public void setEWholeTime(String eWholeTime) {
        this.eWholeTime = eWholeTime;
    }

    public String getAheadDate() {
        return aheadDate;
    }

    public void setAheadDate(String aheadDate) {
        this.aheadDate = aheadDate;
    }

    public String getComplainedDep() {
        return complainedDep;
    }

    public void setComplainedDep(String complainedDep) {
        this.complainedDep = complainedDep;
    }

    public String getComplainedPeople() {
        return complainedPeople;
    }

    public void setComplainedPeople(String complainedPeople) {
        this.complainedPeople = complainedPeople;
    }

    public String getComplainedWoid() {
        return complainedWoid;
    }

    public void setComplainedWoid(String complainedWoid) {
        this.complainedWoid = complainedWoid;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getPathStr() {
        return pathStr;
    }

    public void setPathStr(String pathStr) {
        this.pathStr = pathStr;
    }

    /**
     * Many labels differ from their field names. orgName prints as OrgName, cstLevel as Cstlevel,
     * responsiblePerson as ResponsiblePersion, rsPeoName as RSPeoName and complainedWoid as
     * ComplainedWOID, so search logs by these labels. String concatenation turns null fields into
     * the text null, so a partly filled instance prints without throwing.
     */
    @Override
    public String toString() {
        return "RepairDetailsModel{" +
                "workordClass1='" + workordClass1 + '\'' +
                ", RSDate='" + RSDate + '\'' +
                ", OrgName='" + orgName + '\'' +
                ", CstName='" + CstName + '\'' +
                ", Cstlevel='" + cstLevel + '\'' +
                ", ReceptionPeople='" + receptionPeople + '\'' +
                ", ResponsiblePersion='" + responsiblePerson + '\'' +
                ", RSPeoName='" + rsPeoName + '\'' +
                ", ReportType='" + ReportType + '\'' +
                ", ContactPhone='" + ContactPhone + '\'' +
                ", ReportBy='" + reportBy + '\'' +
                ", PostItGrade='" + postItGrade + '\'' +
                ", RStartTime='" + rStartTime + '\'' +
                ", EWholeTime='" + eWholeTime + '\'' +
                ", AheadDate='" + aheadDate + '\'' +
                ", ComplainedDep='" + complainedDep + '\'' +
                ", ComplainedPeople='" + complainedPeople + '\'' +
                ", ComplainedWOID='" + complainedWoid + '\'' +
                ", QuestionDesc='" + questionDesc + '\'' +
                ", PathStr='" + pathStr + '\'' +
                '}';
    }
}
