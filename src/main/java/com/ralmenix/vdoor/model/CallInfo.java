/*
 * Holds one call's handle, type, ids, names, number, state, times, direction and log mark as a
 * mutable bean, with toString printing every field. CallState lists the phases a call can be in.
 */
package com.ralmenix.vdoor.model;

public class CallInfo {

    //id
    private int handle;
    private int callType;
    //呼叫Id
    private String callId;
    private String caller;
    private String callee;
    private String callName;
    private String callNum;
    //状态
    private CallState state;
    private String callTime;
    private String answerTime;
    private String endTime;
    private boolean incoming;
    private String callLogMark;

    /**
     * Every field starts at its Java default: 0, false or null.
     */
    public CallInfo() {
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public CallState getState() {
        return state;
    }

    public void setState(CallState state) {
        this.state = state;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public String getCallLogMark() {
        return callLogMark;
    }

    public void setCallLogMark(String callLogMark) {
        this.callLogMark = callLogMark;
    }

    /**
     * Prints the state under the label mState, so log searches must use that name.
     */
    @Override
    public String toString() {
        return "Call{" +
                "handle=" + handle +
                ", callType=" + callType +
                ", callId='" + callId + '\'' +
                ", caller='" + caller + '\'' +
                ", callee='" + callee + '\'' +
                ", callName='" + callName + '\'' +
                ", callNum='" + callNum + '\'' +
                ", mState=" + state +
                ", callTime='" + callTime + '\'' +
                ", answerTime='" + answerTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", incoming=" + incoming +
                ", callLogMark='" + callLogMark + '\'' +
                '}';
    }

    /**
     * Nested, so it is referred to as CallInfo.CallState; a new CallInfo has a null state until
     * setState is called.
     */
    public enum CallState {
        IDLE, INCOMING, DIALING, TALKING, HOLDING, HELD, WAITING, ALERTING, TERMINATE
    }
}
