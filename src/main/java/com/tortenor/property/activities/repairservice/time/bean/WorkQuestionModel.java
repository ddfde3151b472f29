/*
 * Holds one question entry of a work order in seven string fields, with no parsing or checks, so
 * state and time values stay as raw text. Instances are the items of RepairStateNewModel's
 * WorkQuestion list. toString prints every field in declaration order, quoting each value, and
 * prints null for any field that was never set.
 */
package com.tortenor.property.activities.repairservice.time.bean;

public class WorkQuestionModel {

    private String ID;
    private String ProblemState;
    private String Complate;
    private String QuesDesc;
    private String QuesDeti;
    private String StartTime;
    private String WholeTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProblemState() {
        return ProblemState;
    }

    public void setProblemState(String ProblemState) {
        this.ProblemState = ProblemState;
    }

    public String getComplate() {
        return Complate;
    }

    public void setComplate(String Complate) {
        this.Complate = Complate;
    }

    public String getQuesDesc() {
        return QuesDesc;
    }

    public void setQuesDesc(String QuesDesc) {
        this.QuesDesc = QuesDesc;
    }

    public String getQuesDeti() {
        return QuesDeti;
    }

    /**
     * The last three setters take lower-case parameter names, so the bare capitalized name on the
     * left still refers to the field rather than to the parameter.
     */
    public void setQuesDeti(String quesDeti) {
        QuesDeti = quesDeti;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getWholeTime() {
        return WholeTime;
    }

    public void setWholeTime(String wholeTime) {
        WholeTime = wholeTime;
    }

    @Override
    public String toString() {
        return "WorkQuestionModel{" +
                "ID='" + ID + '\'' +
                ", ProblemState='" + ProblemState + '\'' +
                ", Complate='" + Complate + '\'' +
                ", QuesDesc='" + QuesDesc + '\'' +
                ", QuesDeti='" + QuesDeti + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", WholeTime='" + WholeTime + '\'' +
                '}';
    }
}
