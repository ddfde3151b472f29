/*
 * Holds the five string fields of a repair evaluation, with plain getters, setters and a toString
 * listing them. RepairEvaluateActivity sends the same five keys, but it builds its JSONObject
 * directly instead of filling this bean.
 */
package com.tortenor.property.activities.repairservice;

public class EvaluateBean {
	// 工单号
	private String WOID;
	// 总体评分
	private String Score;
	/**
	 * No format is checked here; RepairEvaluateActivity sends fixed text under this key.
	 */
	private String Satisfaction;
	private String Evaluation;
	// 评价信息
	private String Memo;

	public String getWOID() {
		return WOID;
	}

	public void setWOID(String wOID) {
		WOID = wOID;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getSatisfaction() {
		return Satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		Satisfaction = satisfaction;
	}

	public String getEvaluation() {
		return Evaluation;
	}

	public void setEvaluation(String evaluation) {
		Evaluation = evaluation;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	@Override
	public String toString() {
		return "EvaluateBean{" +
				"WOID='" + WOID + '\'' +
				", Score='" + Score + '\'' +
				", Satisfaction='" + Satisfaction + '\'' +
				", Evaluation='" + Evaluation + '\'' +
				", Memo='" + Memo + '\'' +
				'}';
	}
}
