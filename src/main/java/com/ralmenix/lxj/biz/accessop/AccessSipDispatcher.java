/*
 * Registers the accesssdkoperatereq parser and a SIP system listener filtered by
 * AccessOperateFilter.DEFAULT. Each matching request's content is parsed as JSON and dispatched on
 * its integer type. Bind and unbind notices refresh the bound addresses through HoriLxjClient and
 * broadcast a config reload, and call-record notices are stored through DoorRecordDao. Codes
 * 1010010, 1010013 and unknown codes are only logged or ignored. The static callBack is shared by
 * every refresh that a push triggers.
 */
package com.ralmenix.lxj.biz.accessop;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.util.BroadcastUtils;
import com.ralmenix.lxj.biz.util.JsonUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.DoorGuardSortController;
import com.ralmenix.lxj.biz.db.DoorRecordDao;
import com.ralmenix.lxj.biz.db.bean.DoorRecord;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.seldeto.hlsip.listener2.MessageHandler;
import com.seldeto.hlsip.protocol.filter.MessageFilter;
import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.core.registry.ParserRegistry;
import com.seldeto.hlsip.listener.SipManager;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发系统消息
 */
public class AccessSipDispatcher {
    /**
     * Null until setCallBack runs; it is passed to refreshBindAddress as it stands, so a null
     * value means refresh results go unreported.
     */
    public static HttpRequstCallBack callBack;

    public static void registerSipHandler() {
        ParserRegistry.register("accesssdkoperatereq", new AccessOperateParser());
        registerSipReceiver(new MessageHandler() {
            @Override
            public void processMessage(Message2 message) {
                Logger2.logInfo("收到Sip消息，类型：" + message.getType());
                // Messages that pass the filter but were not parsed into an AccessOperateRequest
                // are ignored.
                if (message instanceof AccessOperateRequest) {
                    AccessOperateRequest req = (AccessOperateRequest) message;
                    handleSipMessage(req.getContent());
                }
            }
        }, AccessOperateFilter.DEFAULT);
    }


    /**
     * 设置刷新绑定地址时使用的回调
     *
     * @param callBack 刷新绑定地址的回调
     */
    public static void setCallBack(HttpRequstCallBack callBack) {
        AccessSipDispatcher.callBack = callBack;
    }

    public static void clearCallBack() {
        callBack = null;
    }

    /**
     * 注册短信推送消息接收器
     */
    private static void registerSipReceiver(MessageHandler handler, MessageFilter filter) {
        SipManager.getInstance().addSystemListener(handler, filter);
    }

    /**
     * 处理sip短信推送的消息
     */
    private static void handleSipMessage(final String message) {
        Logger2.logInfo("dealSipMessage:" + message);

        try {
            JSONObject jsonObj = new JSONObject(message);
            // A missing or non-numeric type throws JSONException, which is caught below, and the
            // message is dropped.
            int type = jsonObj.getInt("type");
            switch (type) {
                case 1010002:
                    Logger2.logInfo("收到主帐号绑定的通知");
                    HoriLxjClient.refreshBindAddress(callBack);//刷新绑定地址列表
                    BroadcastUtils.sendReloadConfigRequest();
                    break;
                case 1010001:
                    Logger2.logInfo("收到主帐号解除绑定的通知");
                    // Door group data is cleared only when exactly one major room is listed before
                    // the refresh. With 1 room it is cleared; with 2 it is kept.
                    if (AreaRoomHelper.getMajorRooms().size() == 1) {
                        DoorGuardSortController.clearDoorGroupData(HoriLxjClient.client());
                    }

                    HoriLxjClient.refreshBindAddress(callBack);
                    BroadcastUtils.sendReloadConfigRequest();
                    break;
                case 1010010:
                    Logger2.logInfo("平台向APP推送重新下载密钥消息：");

                    break;
                case 1010014:
                    Logger2.logInfo("平台向APP推送呼叫记录消息");
                    String content = jsonObj.getString("content");
                    DoorRecord doorRecord = (DoorRecord) JsonUtils.fromJson(content, (Type) DoorRecord.class);
                    // A null result from JsonUtils is logged as a parse error, and nothing is
                    // stored.
                    if (doorRecord != null) {
                        // An isAnswer of "0" gives status "0"; any other value, including null,
                        // gives status "1".
                        if ("0".equals(doorRecord.getIsAnswer())) {
                            doorRecord.setStatus("0");
                        } else {
                            doorRecord.setStatus("1");
                        }
                        Logger2.logInfo("接收到对讲记录：" + doorRecord.toString());
                        DoorRecordDao.getInstance(HoriLxjClient.client()).insertRecord(doorRecord);
                    } else {
                        Logger2.logWarn("呼叫记录消息解析错误");
                    }
                    break;
                case 1010013:
                    Logger2.logInfo("平台向APP推送小区开门方式变更消息");

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
