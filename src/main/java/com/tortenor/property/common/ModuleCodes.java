/*
 * String codes for feature modules, matching the method codes that DrillRouter.ROUTES is keyed by;
 * each code here except "1021" has an entry there, and codes are compared as strings, not numbers.
 */
package com.tortenor.property.common;

public class ModuleCodes {
    //小区公告
    public static final String NOTICE_CODE = "1001";
    //管家服务
    public static final String BUTLER_CODE = "1002";
    /**
     * ROUTES has no entry for this code, so dispatchDrill ignores it.
     */
    public final static String MODULE_CODE_1021 = "1021";
    //报事报修
    public static final String REPAIR_CODE = "1003";
    //维修资金缴费
    public static final String MAINTENANCE_FEE_CODE = "1004";
    //便民服务
    public static final String CONVENIENCE_CODE = "1005";
    //积分抽奖
    public static final String LOTTERY_CODE = "1006";
    //积分兑换
    public static final String INTEGRAL_SHOP_CODE = "1007";
    //问卷调查
    public static final String QUESTIONNAIRE_CODE = "1008";
    public static final String MODULE_CODE_1009 = "1009";
    //圈子
    public static final String CIRCLE_CODE = "1010";
    public static final String MODULE_CODE_1011 = "1011";
    //Banner跳转页面
    public static final String BANNER_WEBVIEW_CODE = "1012";
    //WebView跳转
    public static final String WEBVIEW_CODE = "1013";
    //圈子活动
    public static final String ACTIVITIES_CODE = "1014";

    public static final String PICKET_WEBVIEW_CODE = "1023";
}
