/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not rebuilt): WeChat's answer to a request.
 * errCode: 0 done, -1 error, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
