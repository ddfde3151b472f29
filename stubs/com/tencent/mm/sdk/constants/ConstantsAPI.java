/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, a payment service that is not rebuilt):
 * request type numbers.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
