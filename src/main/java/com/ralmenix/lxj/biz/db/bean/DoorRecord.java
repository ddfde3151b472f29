/*
 * Plain holder of one call record; every field has a getter and a setter, and there is no logic.
 * Every value except id and selectFlag is kept as text, so callTime, duration and isAnswer compare
 * as strings unless a caller parses them.
 */
package com.ralmenix.lxj.biz.db.bean;

/**
 * One talkback call record (the record provider's table).
 */
public class DoorRecord {

    private int id;
    private String organizationSeq;
    private String areaName;
    private String terminalName;
    private String answerAccount;
    private String answerType;
    /**
     * A String, not a boolean, so callers must compare its text rather than test it as a flag.
     */
    private String isAnswer;
    /**
     * Text, so "9" sorts after "10" in a string comparison; parse it before sorting by duration.
     */
    private String duration;
    private String callTime;
    private String callType;
    private String status;
    /**
     * The only boolean field; it starts false on each new object and, being private, changes only
     * through setSelectFlag.
     */
    private boolean selectFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getAnswerAccount() {
        return answerAccount;
    }

    public void setAnswerAccount(String answerAccount) {
        this.answerAccount = answerAccount;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
