/*
 * Carries the data of one repair report as ten String fields, with a plain getter and setter for
 * each and no checks or conversions. Setters store whatever they are given, including null or
 * empty text. Times, types and the picture path stay as raw strings, so any parsing or formatting
 * is left to the code that fills or reads the bean. toString prints every field in declaration
 * order.
 */
package com.tortenor.property.activities.repairservice;

public class RepairBean {

	private String ResID;
	/**
	 * 当前账户的ID
	 */
	private String CstID;
	/**
	 * 关注的项目ID
	 */
	private String OrgId;

	/**
	 * Kept beside ResID as a separate string; the bean does not tie the two together.
	 */
	private String ResCode;

	/**
	 * 联系人姓名
	 */
	private String CstName;
	/**
	 * 联系人电话
	 */
	private String ContactPhone;
	/**
	 * 故障说明
	 */
	private String ProblemDesc;
	/**
	 * Stored as given; no date format is parsed or enforced.
	 */
	private String ReportTime;
	/**
	 * Free text; no set of allowed values is checked here.
	 */
	private String ReportType;

	/**
	 * 图片文件
	 */
	private String Path;

	public String getResID() {
		return ResID;
	}

	public void setResID(String resID) {
		ResID = resID;
	}

	public String getCstID() {
		return CstID;
	}

	public void setCstID(String cstID) {
		CstID = cstID;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getResCode() {
		return ResCode;
	}

	public void setResCode(String resCode) {
		ResCode = resCode;
	}

	public String getCstName() {
		return CstName;
	}

	public void setCstName(String cstName) {
		CstName = cstName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getProblemDesc() {
		return ProblemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		ProblemDesc = problemDesc;
	}

	public String getReportTime() {
		return ReportTime;
	}

	public void setReportTime(String reportTime) {
		ReportTime = reportTime;
	}

	public String getReportType() {
		return ReportType;
	}

	public void setReportType(String reportType) {
		ReportType = reportType;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	/**
	 * Each value is wrapped in single quotes, and a null field prints as the text null, for
	 * example CstName='null'.
	 */
	@Override
	public String toString() {
		return "RepairBean{" +
				"ResID='" + ResID + '\'' +
				", CstID='" + CstID + '\'' +
				", OrgId='" + OrgId + '\'' +
				", ResCode='" + ResCode + '\'' +
				", CstName='" + CstName + '\'' +
				", ContactPhone='" + ContactPhone + '\'' +
				", ProblemDesc='" + ProblemDesc + '\'' +
				", ReportTime='" + ReportTime + '\'' +
				", ReportType='" + ReportType + '\'' +
				", Path='" + Path + '\'' +
				'}';
	}
}
