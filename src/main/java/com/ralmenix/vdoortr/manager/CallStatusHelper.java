/*
 * Classifies a phone number against the cached door terminal and PMN device tables. Every lookup
 * goes through DatabaseHelper. A number matches a terminal by either its number or its pstnNum
 * column, and a PMN device by its number column. getCallType labels both kinds as door calls and
 * anything else as a phone call. getCallerInfo returns the area and name of the first match, or
 * the raw number when nothing matches.
 */
package com.ralmenix.vdoortr.manager;

import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.TerminalModel;

import java.util.List;

public class CallStatusHelper {


    private static CallStatusHelper instance;
    public static CallStatusHelper getInstance() {
        if (instance == null) {
            synchronized (CallStatusHelper.class) {
                if (instance == null) {
                    instance = new CallStatusHelper();
                }
            }
        }
        return instance;
    }

    public boolean isDoorNumber(String phoneNum) {

        // String.valueOf turns a null number into the text "null", so the query is never given a
        // null bound argument.
        List<TerminalModel> models = DatabaseHelper.getInstance().queryTerminals(
                "number=? or pstnNum=?",
                new String[]{String.valueOf(phoneNum), String.valueOf(phoneNum)}, "");
        if (models.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isPmnDevice(String deviceNum) {
        List<PmnDeviceModel> models = DatabaseHelper.getInstance().queryPmnDevices(
                "number=?", new String[]{String.valueOf(deviceNum)}, "");
        if (models.size()>0) {
            return true;
        }
        return false;
    }

    public String getCallerInfo(String phoneNum) {
        List<TerminalModel> models = DatabaseHelper.getInstance().queryTerminals(
                "number=? or pstnNum=?",
                new String[]{String.valueOf(phoneNum), String.valueOf(phoneNum)}, "");
        if (models.size() > 0) {
            TerminalModel model = models.get(0);
            if (model != null) {
                return ((model.getAreaName()).concat("\n")).concat(model.getName());
            }
        }

        // Reached only when no terminal row matched; PMN devices are the second source checked.
        List<PmnDeviceModel> pmnModels = DatabaseHelper.getInstance().queryPmnDevices(
                "number=?", new String[]{String.valueOf(phoneNum)}, "");
        if (pmnModels.size() > 0) {
            PmnDeviceModel pmnModel = pmnModels.get(0);
            if (pmnModel != null) {
                return ((pmnModel.getAreaName()).concat("\n")).concat(pmnModel.getName());
            }
        }

        // Falls back to the number itself, so callers always get something to display for an
        // unknown caller.
        return phoneNum;
    }

    public String getCallType(String phoneNum) {
        if (isDoorNumber(phoneNum)) {
            // A match in either table gives the same door-call label, so the two checks differ
            // only in which table they search.
            return "门禁来电";
        } else if(isPmnDevice(phoneNum)) {
            return "门禁来电";
        } else {
            return "电话来电";
        }
    }
}
