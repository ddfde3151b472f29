/*
 * Keeps the calls this client knows about, keyed by handle in insertion order, in one lazily
 * created shared instance. CallManager adds a CallInfo when a call is dialed, monitored or
 * arrives, and updates it through setState. Reading the current call picks the first talking
 * entry, or else the oldest one. Setting a call to TERMINATE removes it, and first broadcasts a
 * missed call when its log mark is still "callMissed".
 */
package com.ralmenix.vdoor.call;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.model.CallInfo;
import com.ralmenix.vdoor.notify.StatusBroadcaster;
import com.ralmenix.vdoor.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理当前的通话的集合
 *
 */

public class CallList {

    private static  CallList instance;
    /**
     * LinkedHashMap keeps insertion order, which getCurrentCall relies on when it falls back to
     * the oldest call.
     */
    private LinkedHashMap<Integer,CallInfo> calls = new LinkedHashMap<>();

    private CallList(){}

    public static CallList getInstance(){
        if(instance==null){
            instance = new CallList();
        }
        return instance;
    }

    public CallInfo getCall(int handle){
        return calls.get(handle);
    }

    public void addCall(CallInfo callInfo){
        // A duplicate handle is ignored, so the first CallInfo stored for a handle stays.
        if(!calls.containsKey(callInfo.getHandle())){
            calls.put(callInfo.getHandle(), callInfo);
        }
    }

    public void removeCall(int handle){
        if(calls.containsKey(handle)){
            calls.remove(handle);
        }
    }

    public void clear(){
        LogUtil.info("clear callList datas");
        calls.clear();
    }

    public void setState(int handle,CallInfo.CallState state){
        // Handles not in the map are skipped, so terminating a call that was already removed does
        // nothing.
        if(calls.containsKey(handle)){
            getCall(handle).setState(state);
            if(state==CallInfo.CallState.TERMINATE){
                // Incoming calls start with the mark "callMissed", and answering or rejecting
                // replaces it, so only calls that end unanswered send this broadcast.
                if("callMissed".equals(getCall(handle).getCallLogMark())){
                    StatusBroadcaster.getInstance().sendMissedCall(VdoorManager.client(), "callName", getCall(handle).getCallNum());
                }
                removeCall(handle);
            }
        }
    }

    public CallInfo getCurrentCall(){
        if(calls.size()==0)return null;
        for(Map.Entry<Integer,CallInfo> entry:calls.entrySet()){
            if(entry.getValue().getState()== CallInfo.CallState.TALKING){
                return entry.getValue();
            }
        }
        // With no talking call, the earliest added entry is returned, e.g. an incoming call that
        // is ringing while nothing is talking.
        return calls.entrySet().iterator().next().getValue();
    }

    public boolean isCurrent(int handle){
        return getCurrentCall()!=null&&getCurrentCall().getHandle()==handle;
    }

    public void dump(){
        LogUtil.debug("call list size is "+calls.size());
        for(Map.Entry<Integer,CallInfo> entry:calls.entrySet()){
            LogUtil.debug(entry.getValue().toString());
        }
    }
}
