/*
 * Lazily created singleton that tells a host application about SDK events through broadcasts. Each
 * public method builds an Intent with an action and extras, and sendIntent prefixes the action
 * with the host app id and limits delivery to that package. reloadConfig does more than broadcast:
 * it flags a pending reload and, only when SIP is logged in, starts ProcessManager. It then turns
 * the status codes into reload results or a new login.
 */
package com.ralmenix.vdoor.notify;

import android.content.Context;
import android.content.Intent;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.util.Tr069Log;

/**
 * 向外发送广播通知
 */
public class StatusBroadcaster {

    private static StatusBroadcaster instance;

    public static StatusBroadcaster getInstance() {
        if(instance == null) {
            instance = new StatusBroadcaster();
        }
        return instance;
    }

    /**
     * 发送启动完成通知
     */
    public void sendStartupFinished(Context context){
        sendAction(context, "action.vdoor.startup.finish");
    }


    /**
     * 发送sip状态通知
     * @param status
     */
    public void sendSipStatus(Context context,String status){
        // The status travels in the regResult extra through sendRegResult.
        sendRegResult(context, "action.vdoor.sip.status", status);
    }

    /**
     * 登录结果通知
     * @param code 登陆状态码
     * @param text 登陆状态描述
     */
    public void sendLoginStatus(Context context, int code, String text){
        Intent intent = new Intent("action.vdoor.login.status");
        intent.putExtra("code", code);
        intent.putExtra("text", text);
        sendIntent(context, intent);
    }


    /**
     * 发送未接来电
     * @param callName 呼叫方名字
     * @param callNumber 呼叫方号码
     */
    public void sendMissedCall(Context context, String callName, String callNumber) {
        Intent intent = new Intent("action.vdoor.missedcall.noti");
        intent.putExtra("callName", callName);
        intent.putExtra("callNum", callNumber);
        sendIntent(context, intent);
    }

    /**
     * 发送是否开锁返回
     * @param resultCode 结果码
     */
    public void sendOpenLockResult(Context context, int resultCode) {
        Intent intent = new Intent("action.vdoor.openlock.res");
        intent.putExtra("ret", resultCode);
        sendIntent(context, intent);
    }

    /**
     * 发送呼叫禁止返回
     * @param resultCode 结果码
     */
    public void sendCallForbiddenResult(Context context, int resultCode) {
        Intent intent = new Intent("action.vdoor.call.forbiden.res");
        intent.putExtra("ret", resultCode);
        sendIntent(context, intent);
    }

    /**
     * 发送重新加载配置文件结果
     * @param res true 时 ret 为 0, false 时 ret 为 1
     * @param context 自己的上下文,如application
     */
    public void sendReloadConfigResult(Context context,boolean res){
        Intent intent = new Intent("action.vdoor.reloadConfigRes");
        int ret = res ? 0 : 1;
        intent.putExtra("ret",ret);
        sendIntent(context, intent);
    }

    /**
     * 接收重新加载配置文件请求,发起登录请求,并且发送结果
     * @param context
     */
    public void reloadConfig(final Context context){
        // The pending flag is set before the login check, so it stays set even when the method
        // returns early without starting the process.
        ServiceWorker.getInstance().setPendingReload(true);
        boolean isLogin = com.seldeto.hlsip.listener.SipManager.getInstance().isLogin();
        if(!isLogin){ //登出状态
            Tr069Log.error("reloadConfig 失败 : sip 还没进行登录...");
            return;
        }

        ProcessManager.StatusListener sl = new ProcessManager.StatusListener() {
            @Override
            public void onStatusChanged(int code, String codeStr, String msg) {
                // 根据流程状态码发送结果
                Intent intent = new Intent("action.vdoor.reloadConfigRes");
                // Status 7 sends ret 2, 2 sends ret 0, and 4 sends ret 1. Status 5 triggers a SIP
                // login with no broadcast, and any other code is ignored.
                if(code == 7) {
                    intent.putExtra("ret",2);
                    sendIntent(context,intent);
                }else if(code == 2){
                    intent.putExtra("ret",0);
                    sendIntent(context,intent);
                }else if(code == 4){
                    intent.putExtra("ret",1);
                    sendIntent(context,intent);
                }else if(code == 5){
                    SipManager.login();
                }
            }
        };
        ProcessManager.getInstance().start(sl);
    }

    /**
     * 发送呼叫方呼叫信息通知
     * @param callNumber 呼叫方号码
     */
    public void sendCallNameRequest(Context context, String callNumber) {
        Intent intent = new Intent("action.vdoor.call.getname");
        intent.putExtra("callNum", callNumber);
        sendIntent(context, intent);
    }

    private void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        sendIntent(context, intent);
    }

    private void sendIntent(Context context, Intent intent) {
        // The host id comes from the application context, while the broadcast is sent through the
        // context argument.
        String hostAppid = DeviceUtil.getHostAppId(VdoorManager.client());
        // A host id h turns action.vdoor.login.status into h.action.vdoor.login.status, so
        // receivers must register for the prefixed name.
        intent.setAction(String.format("%s.%s", hostAppid, intent.getAction()));
        // setPackage restricts delivery to receivers in the host package.
        intent.setPackage(hostAppid);
        context.sendBroadcast(intent);
    }

    private void sendRegResult(Context context,String action, String regResult) {
        Intent intent = new Intent(action);
        intent.putExtra("regResult", regResult);
        sendIntent(context, intent);
    }

}
