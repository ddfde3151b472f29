/*
 * Turns the string code from an open-door request into a success flag and a Chinese message. Only
 * "0" counts as success; "1" to "3" each have their own text, and any other code gets the same
 * failure text as "1".
 */
package com.ralmenix.vdoor.model;

/**
 * 开门接口返回结果
 */
public class DoorResult extends BaseResult {

    public DoorResult(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getMessage() {
        String text;
        // A null code throws NullPointerException here, while isSuccess returns false for it.
        switch (code) {
            case "0":
                text = "开门成功";
                break;
            case "1":
                text = "开门失败";
                break;
            case "2":
                text = "网络连接异常";
                break;
            case "3":
                text = "设备不在线";
                break;
            default:
                text = "开门失败";
                break;
        }
        return text;
    }
}
