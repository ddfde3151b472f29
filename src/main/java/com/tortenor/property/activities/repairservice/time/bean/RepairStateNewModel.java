/*
 * Holds one work order's status-tracking record as plain fields: six strings and four lists of
 * nested beans, each read and written only through its own getter and setter. No method validates,
 * parses or converts anything, so time values stay as raw strings. Setters keep the caller's list
 * reference instead of copying it, so a change made through a list returned by a getter also
 * changes this object.
 */
package com.tortenor.property.activities.repairservice.time.bean;

import java.util.List;

/**
 *  工单状态跟踪 - 维修新数据
 *
 */

public class RepairStateNewModel {

    /**
     * All six string fields start as null and stay null until their setters are called; nothing
     * here supplies defaults.
     */
    private String MPeoName;
    private String OrdersPeopleDate;
    private String RSDate;
    private String RSPeo;
    private String WONo;
    private String WorkOrdState;
    private List<ReturnVisitBean> ReturnVisit;
    private List<ServiceValuationBean> ServiceValuation;
    private List<WOdFeedbackBean> WOdFeedback;
    /**
     * WorkQuestion holds WorkQuestionModel items, not WorkQuestionBean; the latter carries only a
     * StartTime, while the model carries the full question entry.
     */
    private List<WorkQuestionModel> WorkQuestion;

    public String getMPeoName() {
        return MPeoName;
    }

    public void setMPeoName(String MPeoName) {
        this.MPeoName = MPeoName;
    }

    public String getOrdersPeopleDate() {
        return OrdersPeopleDate;
    }

    public void setOrdersPeopleDate(String OrdersPeopleDate) {
        this.OrdersPeopleDate = OrdersPeopleDate;
    }

    public String getRSDate() {
        return RSDate;
    }

    public void setRSDate(String RSDate) {
        this.RSDate = RSDate;
    }

    public String getRSPeo() {
        return RSPeo;
    }

    public void setRSPeo(String RSPeo) {
        this.RSPeo = RSPeo;
    }

    public String getWONo() {
        return WONo;
    }

    public void setWONo(String WONo) {
        this.WONo = WONo;
    }

    public String getWorkOrdState() {
        return WorkOrdState;
    }

    public void setWorkOrdState(String WorkOrdState) {
        this.WorkOrdState = WorkOrdState;
    }

    public List<ReturnVisitBean> getReturnVisit() {
        return ReturnVisit;
    }

    public void setReturnVisit(List<ReturnVisitBean> ReturnVisit) {
        this.ReturnVisit = ReturnVisit;
    }

    public List<ServiceValuationBean> getServiceValuation() {
        return ServiceValuation;
    }

    public void setServiceValuation(List<ServiceValuationBean> ServiceValuation) {
        this.ServiceValuation = ServiceValuation;
    }

    public List<WOdFeedbackBean> getWOdFeedback() {
        return WOdFeedback;
    }

    public void setWOdFeedback(List<WOdFeedbackBean> WOdFeedback) {
        this.WOdFeedback = WOdFeedback;
    }

    public List<WorkQuestionModel> getWorkQuestion() {
        return WorkQuestion;
    }

    public void setWorkQuestion(List<WorkQuestionModel> WorkQuestion) {
        this.WorkQuestion = WorkQuestion;
    }

    /**
     * Each list prints through its own toString, so every nested bean appears in its own brace
     * form, and unset fields print as null; the field order here differs from the declaration
     * order.
     */
    @Override
    public String toString() {
        return "RepairStateNewModel{" +
                "MPeoName='" + MPeoName + '\'' +
                ", OrdersPeopleDate='" + OrdersPeopleDate + '\'' +
                ", RSDate='" + RSDate + '\'' +
                ", RSPeo='" + RSPeo + '\'' +
                ", ReturnVisit=" + ReturnVisit +
                ", ServiceValuation=" + ServiceValuation +
                ", WONo='" + WONo + '\'' +
                ", WOdFeedback=" + WOdFeedback +
                ", WorkOrdState='" + WorkOrdState + '\'' +
                ", WorkQuestion=" + WorkQuestion +
                '}';
    }
}
