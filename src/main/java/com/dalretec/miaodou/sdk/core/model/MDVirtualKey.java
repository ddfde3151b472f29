/*
 * Describes one virtual door key, received from the server or built from a bind reply.
 * parseKeyList turns a server key list into objects and keeps only the entries owned by the given
 * user. getID2 derives the encrypted order value through a native routine, and getDBKey pads an
 * order number with zeros to form a database key.
 */
package com.dalretec.miaodou.sdk.core.model;

import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.core.protocol.MDNativeKeyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDVirtualKey implements Serializable {

    private static final long serialVersionUID = 8933115158454682238L;

    public static final int BLE_TYPE_NONE = 0;
    public static final int BLE_TYPE_NRF = 2;
    public static final int BLE_TYPE_CSR = 3;
    public static final int BLE_TYPE_CJ = 4;

    public static final String TAG = "MDVirtualKey";

    public String id;                // 蓝牙订单号
    public String server_id;        // 远程订单号
    public String name;
    public String time;            // 时限
    public String dataPassword;    // 通讯密码,密码时限
    public String server_ssid;        // server名
    public String id2;                // 蓝牙订单号和时限的加密值
    public String address;            // mac地址
    public String community;            // 小区名
    public boolean isChecked;
    public boolean openNoPassword = true;
    public int type;        // 蓝牙模块类型
    public boolean invalid = false;        // 钥匙是否有效
    public String open_password2;
    public String userId;
    public String appKey;
    public String appPackage;

    /**
     * userId must not be null, since equals is called on it; entries whose user_id differs are
     * skipped, so the result may be empty.
     */
    public static List<MDVirtualKey> parseKeyList(String userId, JSONObject jsonData){
        List<MDVirtualKey> keys = new ArrayList<MDVirtualKey>();
        JSONArray data = AppUtil.getJsonArray(jsonData, "bizobj");

        for(int i = 0; i < data.length(); i++){
            JSONObject self = AppUtil.getJsonObject(data, i);
            if(userId.equals(AppUtil.getJsonStringValue(self, "user_id"))) {
                MDVirtualKey vk = new MDVirtualKey();
                vk.id = AppUtil.getJsonStringValue(self, "serial_num");
                vk.time = AppUtil.getJsonStringValue(self, "validity");
                vk.server_ssid = AppUtil.getJsonStringValue(self, "ssid");
                vk.server_id = AppUtil.getJsonStringValue(self, "lock_validity");
                vk.dataPassword = AppUtil.getJsonStringValue(self, "private_key");
                vk.id2 = AppUtil.getJsonStringValue(self, "serial_nums");
                vk.address = AppUtil.getJsonStringValue(self, "mac");
                vk.open_password2 = AppUtil.getJsonStringValue(self, "open_pwd");
                vk.name = AppUtil.getJsonStringValue(self, "lock_name");
                vk.type = AppUtil.getJsonIntegerValue(self, "key_type");
                // A status of 1 marks the key as invalid; any other value leaves it valid.
                vk.invalid = AppUtil.getJsonIntegerValue(self, "status") == 1;

                keys.add(vk);
            }
        }
        return keys;
    }

    /**
     * java调用native函数，获得蓝牙订单号serial_nums
     */
    private native byte[] getNativeID2(String newserailnum, String newcard);

    public String getID2() {
        byte[] bytes;
        // The native call is made only when the order number and the time limit are both exactly
        // eight characters; otherwise, or if the call returns null, the result is an empty string.
        if (AppUtil.isNotEmpty(id) && id.length() == 8 && AppUtil.isNotEmpty(time) && time.length() == 8) {
            bytes = getNativeID2(id, time);
            if (bytes != null)
                return new String(bytes);
        }
        return "";
    }

    /**
     * 根据服务器订单号获取数据库关键字
     */
    public static String getDBKey(String data) {
        // The native routine yields a count, read from a char, and that many zeros are appended; a
        // count of 3 turns data into data followed by "000".
        return data + MDNativeKeyUtil.zeroString.substring(0, MDNativeKeyUtil.getDBKey(data));
    }

}
