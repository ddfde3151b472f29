/*
 * Holds one repair state entry as seven String properties with accessors and a toString; nothing
 * is validated or defaulted, so each field stays null until its setter runs.
 */
package com.tortenor.property.url.repair;

public class RepairStateModel {

    /**
     * Every field name starts with a capital letter, and each accessor pair uses that same stem,
     * so getID and setID read and write ID.
     */
    private String ID;
    private String ProblemState;
    private String QuesDesc;
    private String QuesDeti;
    private String WholeTime;
    private String WorkOrdState;
    private String RSDate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProblemState() {
        return ProblemState;
    }

    public void setProblemState(String problemState) {
        ProblemState = problemState;
    }

    public String getQuesDesc() {
        return QuesDesc;
    }

    public void setQuesDesc(String quesDesc) {
        QuesDesc = quesDesc;
    }

    public String getQuesDeti() {
        return QuesDeti;
    }

    public void setQuesDeti(String quesDeti) {
        QuesDeti = quesDeti;
    }

    public String getWholeTime() {
        return WholeTime;
    }

    public void setWholeTime(String wholeTime) {
        WholeTime = wholeTime;
    }

    public String getWorkOrdState() {
        return WorkOrdState;
    }

    public void setWorkOrdState(String workOrdState) {
        WorkOrdState = workOrdState;
    }

    public String getRSDate() {
        return RSDate;
    }

    public void setRSDate(String RSDate) {
        this.RSDate = RSDate;
    }

    /**
     * Every label matches its field name exactly, and null fields print as the text null, so a
     * partly filled instance prints without throwing.
     */
    @Override
    public String toString() {
        return "RepairStateModel{" +
                "ID='" + ID + '\'' +
                ", ProblemState='" + ProblemState + '\'' +
                ", QuesDesc='" + QuesDesc + '\'' +
                ", QuesDeti='" + QuesDeti + '\'' +
                ", WholeTime='" + WholeTime + '\'' +
                ", WorkOrdState='" + WorkOrdState + '\'' +
                ", RSDate='" + RSDate + '\'' +
                '}';
    }
}
