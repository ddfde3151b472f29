/*
 * Builds request packets for a device and decodes its replies. Each getRequestFor method derives
 * an AES key from a token or from the key's server SSID, adds a random four-character sequence,
 * and asks a NewKeyPacket for the matching packet. Replies go through getData, which passes the
 * bytes, key, expected command code and optional password to a native decoder. The parse methods
 * then read a leading status character, where "0" means success, and slice fixed-width fields from
 * the decoded text. parseBind turns a bind info string into a MDVirtualKey.
 */
package com.dalretec.miaodou.sdk.core.protocol;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.BlzxException;
import com.dalretec.miaodou.sdk.common.util.KeyUtil;
import com.dalretec.miaodou.sdk.common.util.Logger;
import com.dalretec.miaodou.sdk.common.util.Md5Util;
import com.dalretec.miaodou.sdk.core.api.NewKeyPacket;
import com.dalretec.miaodou.sdk.core.http.SocketClient;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

public class MDKeyProtocol {

    private static final String TAG = Logger.makeLogTag("KeyProtocol");

    private static MDKeyProtocol instance = null;

    private MDKeyProtocol() { /*no-op*/ }

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static MDKeyProtocol getInstance() {
        if (instance == null) {
            instance = new MDKeyProtocol();
        }
        return instance;
    }

    public byte[] getRequestForBind(String token, String id, String pass, String name,
                                    String ssidHead) {
        String key = KeyUtil.getAESKeyForNew(token);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getBindPacket(id, pass, name, ssidHead);
    }

    public byte[] getRequestForBindStatus(String token, int status) {
        String key = KeyUtil.getAESKeyForNew(token);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getBindStatusPacket(status);
    }

    public byte[] getRequestForAddTime(String token, MDVirtualKey vk) {
        String key = KeyUtil.getAESKeyForNew(token);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getAddTimePacket(vk.server_id, vk.id2, vk.time);
    }

    public byte[] getRequestForOpen(MDVirtualKey vk) {
        // The open packet carries the Md5Util.md5_encrypt value of the remote order number joined
        // with id2, so both must be set on the key first.
        String data = Md5Util.md5_encrypt(vk.server_id + vk.id2);
        String key = KeyUtil.getAESKeyForNew(vk.server_ssid);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getOpenPacket(data, vk.id2, vk.time, vk.dataPassword);
    }

    public byte[] getRequestForAsk(MDVirtualKey vk) {
        String key = KeyUtil.getAESKeyForNew(vk.server_ssid);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getQueryPacket();
    }

    public byte[] getRequestForDisConnect(MDVirtualKey vk) {
        String key = KeyUtil.getAESKeyForNew(vk.server_ssid);
        String seq = KeyUtil.getFourChars();

        NewKeyPacket packet = new NewKeyPacket(seq, key);
        return packet.getDiscPacket();
    }

    private SocketClient getSocketClient() {
        return new SocketClient("192.168.1.1", 3161);
    }

    private MDVirtualKey parseBind(String info, String flag, int transType) {
        MDVirtualKey vk = new MDVirtualKey();
        // 蓝牙订单号（ECARD）
        vk.id = info.substring(1, 9).toUpperCase();
        // 钥匙时限（TIME）
        vk.time = info.substring(9, 17);
        // 从下个字符串起到目前长度-1-8-8-32-8-32位长度,切分BLESSID
        int blanketLength = info.length() - 1 - 8 - 8 - 32 - 8 - 32;
        // The SSID field fills whatever is left after the fixed fields. Those are one skipped
        // leading character, 8 for the order number and 8 for the time, then 32 for the remote
        // order number, 8 for the password and 32 trailing characters. For a 120-character string,
        // blanketLength is 31: the SSID spans 17..48, the remote order number 48..80, the password
        // 80..88 and community 88..120.
        String ssidInfo = info.substring(17, 17 + blanketLength);
        String[] results = ssidInfo.split("_");
        // With four or more underscore-separated parts, the first three form the SSID and the
        // fourth is the MAC address, with the all-X placeholder turned into an empty string. An
        // optional fifth part is the lock name; with fewer than four parts the whole segment is
        // the SSID.
        if (results.length > 3) {
            vk.server_ssid = results[0] + "_" + results[1] + "_" + results[2];
            vk.address = results[3];
            if (vk.address.equals("XXXXXXXXXXXX"))
                vk.address = "";

            if (results.length >= 5)
                vk.name = results[4];
        } else
            vk.server_ssid = ssidInfo;

        // 远程订单号
        vk.server_id = info.substring(17 + blanketLength, 17 + blanketLength + 32);
        // 通讯密码
        vk.dataPassword = info.substring(17 + blanketLength + 32, 17 + blanketLength + 32 + 8);
        // id2 is derived from id and time, so it must be computed after both are set.
        vk.id2 = vk.getID2();
        vk.community = info.substring(17 + blanketLength + 32 + 8);

        // The type comes from transType and flag. 4 or 5 gives NRF and 6 or 7 gives CSR, but only
        // when flag is "1". 8 or 9 always gives CJ, and any other transType leaves the default 0.
        if (transType == 4 || transType == 5){
            if(AppUtil.isNotEmpty(flag) && flag.equals("1")){
                vk.type = MDVirtualKey.BLE_TYPE_NRF;
            }else {
                vk.type = MDVirtualKey.BLE_TYPE_NONE;
            }
        }else if(transType == 6 || transType == 7){
            if(AppUtil.isNotEmpty(flag) && flag.equals("1")){
                vk.type = MDVirtualKey.BLE_TYPE_CSR;
            }else{
                vk.type = MDVirtualKey.BLE_TYPE_NONE;
            }
        }else if (transType == 8 || transType == 9){
            vk.type = MDVirtualKey.BLE_TYPE_CJ;
        }
        return vk;
    }

    public String parseOpen(byte[] packet, MDVirtualKey vk) {
        // Returns the first decoded character, whatever it is, or null when decoding failed.
        String data = getData(packet, vk.server_ssid, "1C", vk.dataPassword);
        if (AppUtil.isNotEmpty(data))
            return data.substring(0, 1);
        else
            return null;
    }

    public String parseAsk(byte[] packet, String ssid) {
        String data = getData(packet, ssid, "1D", "");
        if (AppUtil.isNotEmpty(data) && data.substring(0, 1).equals("0")) {
            // Returns the second character only when the first one is the success mark "0".
            return data.substring(1, 2);
        }
        return null;
    }

    public boolean parseDisconnect(byte[] packet, MDVirtualKey vk) {
        String data = getData(packet, vk.server_ssid, "1E", "");
        if (AppUtil.isNotEmpty(data) && data.substring(0, 1).equals("0"))
            return true;
        else
            return false;
    }

    public MDVirtualKey parseAddTime(byte[] packet, MDVirtualKey vk, String ssid) {
        String data = getData(packet, ssid, "1F", "");
        if (AppUtil.isNotEmpty(data) && data.substring(0, 1).equals("0")) {
            // The passed key is updated in place and returned, so any caller holding vk sees the
            // new order number and time.
            MDVirtualKey result = vk;
            result.id = data.substring(1, 9);
            result.time = data.substring(9, 17);
            return result;
        } else
            return null;
    }

    public String parseAddTime(byte[] packet, String ssid) {
        String data = getData(packet, ssid, "1F", "");
        if (AppUtil.isNotEmpty(data) && data.substring(0, 1).equals("0")) {
            // Returns only the eight-character time at 9..17 and does not touch any key.
            return data.substring(9, 9 + 8);
        }else{
            return null;
        }
    }

    public int getUsefulItem(String key, byte[] packet) throws BlzxException {
        String str = getData(packet, key, "1D", "");
        if (AppUtil.isNotEmpty(str) ) {
            // Scans the agent's shared key list and returns the index of the first key whose
            // remote order number equals characters 2..34 of the reply. It returns -1 when
            // decoding fails, when the status is not "0", or when nothing matches.
            for(int index = 0; index < MiaodouKeyAgent.keyList.size(); index ++){
                if(str.substring(0, 1).equals("0") && MiaodouKeyAgent.keyList.get(index).server_id.equals(str.substring(2, 34))){
                    return index;
                }
            }
        }
        return -1;
    }

    public boolean getUsefulItem(MDVirtualKey vk, String key, byte[] packet) throws BlzxException {
        String str = getData(packet, key, "1D", "");
        // Applies the same status and order-number check to a single key.
        if (AppUtil.isNotEmpty(str) && str.substring(0, 1).equals("0") && vk.server_id.equals(str.substring(2, 34)) ) {

            return true;
        } else {
            return false;
        }
    }

    public String getData(byte[] data, String key,String commond, String dPassword) {
        // A null reply and a native decoding failure both give null, which every parse method
        // above treats as failure.
        if (data == null) {
            Logger.LOGE("KeyProtocol", "target device response null");
            return null;
        }

        byte[] nativeData = parseNativeOpenData(data, data.length, key, commond, dPassword);
        String dat = null;
        if (nativeData != null) {
            dat = new String(nativeData);
            Logger.LOGD(TAG, "nativeParseOpenData = |" + dat + "|");
        } else {
            Logger.LOGE(TAG, "parse response error");
        }
        return dat;
    }

    private native byte[] parseNativeOpenData(byte[] data, int length, String key, String pass, String dPassword);
}
