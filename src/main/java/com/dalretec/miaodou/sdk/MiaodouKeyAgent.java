/*
 * Turns a key-info string into a virtual key, opens a lock with it over Bluetooth, and reports the
 * outcome through a caller-supplied MDActionListener, all through static state. init must run
 * first, since it sets appContext, bluetoothManager and appKey and registers the accelerometer;
 * registerBluetooth then attaches bluetoothListener to the manager. A door is opened by openDoor
 * or by a shake, and the manager answers through bluetoothListener: connected sends the open
 * request, read_message feeds handleReceivedBytes, which fills receiveBuffer until a full reply
 * arrives, and handleOpenResult turns that reply into a callback. The sensor handler, the manager
 * callbacks and the public calls all share mKey, receiveBuffer, busy, shakeScan and manualScan.
 */
package com.dalretec.miaodou.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.KeyUtil;
import com.dalretec.miaodou.sdk.common.util.Logger;
import com.dalretec.miaodou.sdk.common.util.NativeCryptUtil;
import com.dalretec.miaodou.sdk.core.api.NewKeyPacket;
import com.dalretec.miaodou.sdk.core.bluetooth.BluetoothListener;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.bluetooth.MDBluetoothManager;
import com.dalretec.miaodou.sdk.core.dao.MDDatabaseService;
import com.dalretec.miaodou.sdk.core.dao.RecordsCache;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;
import com.dalretec.miaodou.sdk.core.protocol.MDKeyProtocol;
import com.dalretec.miaodou.sdk.core.protocol.MDNativeKeyUtil;
import com.dalretec.miaodou.sdk.core.task.UploadRecordsTask;

import java.util.List;

/**
 * 蜜蜂SDK接口类
 */
public class MiaodouKeyAgent {
    /** 蓝牙管理类对象 */
    private static MDBluetoothManager bluetoothManager;

    /**
     * 判断是否已加载开锁所需的本地库
     */
    private static volatile boolean libraryLoaded = false;

    public static final int SENSOR_SHAKE = 10;

    private static final String logTag = Logger.makeLogTag("Agent");

    /**
     * 蓝牙状态标识
     */
    public static boolean mBLE_enable = false;

    /**
     * 返回蓝牙接收到的字节数组缓存区
     */
    private static byte[] receiveBuffer = null;

    /**
     * 手机传感器管理对象
     */
    private static SensorManager sensorManager;

    /**
     * 手机震动对象
     */
    private static Vibrator vibrator;

    /**
     * 是否启用传感器
     */
    private static boolean needSensor = true;

    /**
     * 虚拟钥匙对象类
     */
    public static List<MDVirtualKey> keyList;

    /**
     * 蜜蜂的回调接口
     */
    private static MDActionListener actionListener;

    /**
     * 防止重复操作
     */
    private static boolean busy;

    /**
     * 是否是摇一摇请求
     */
    private static boolean shakeScan;

    /**
     * 是否手动扫描
     */
    private static boolean manualScan;

    /**
     * 需要开锁的虚拟钥匙对象
     */
    protected static MDVirtualKey mKey;

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * 蓝牙管理类监听
     */
    private static BluetoothListener bluetoothListener = new BluetoothListener() {

        // Called with the scan result, and only an MDVirtualKey counts as a find; any other
        // object, null included, reports onError(1008, -2003) and resets busy and manualScan.
        @Override
        public void discovery(Object obj) {
            boolean isVirtualKey = false;
            MDVirtualKey key = null;

            if (obj instanceof MDVirtualKey) {
                key = (MDVirtualKey) obj;
                isVirtualKey = true;
            }

            if (isVirtualKey) {// 找到蓝牙
                // A manual scan only hands the found key to findAvaliableKey and never connects;
                // the flag is one-shot, and busy is not touched because scanDevices never sets it.
                if (manualScan) {// 手动扫描
                    if (actionListener != null) {
                        actionListener.findAvaliableKey(key);
                    }
                    manualScan = false;
                } else {// 连接设备扫描
                    // For a shake-started scan, a key that KeyUtil.isDelay flags, or one with
                    // openNoPassword false, is rejected with (1008, -3002), so only password-free
                    // keys open by shaking.
                    if (shakeScan) {// 摇一摇扫描
                        if (KeyUtil.isDelay(key)) {// 数据延迟
                            if (actionListener != null) {
                                actionListener.onError(1008, -3002);
                            }
                        } else {
                            if (key.openNoPassword) {// 密码钥匙不执行摇一摇
                                connectByType(key);
                            } else {
                                if (actionListener != null) {
                                    actionListener.onError(1008, -3002);
                                }
                            }
                        }
                    } else {
                        connectByType(key);
                    }

                    // busy is cleared once the connect has been started; the door result comes
                    // later through connected and read_message.
                    busy = false;
                }
            } else {// no find target device
                if (actionListener != null) {
                    actionListener.onError(1008, -2003);
                }
                busy = false;
                manualScan = false;
            }
        }

        @Override
        public void write_message(byte[] message) {

        }

        // Passes on the raw chunk together with its count of valid bytes, which
        // handleReceivedBytes uses to trim the array.
        @Override
        public void read_message(byte[] message, int buffer) {
            // 处理接收的返回消息
            handleReceivedBytes(message, buffer);
        }

        // The scan ended without the target: a manual scan reports (1009, -2009) and any other
        // scan (1008, -2003), then the service is cancelled so the next scan or connect starts
        // fresh.
        @Override
        public void not_discovery() {
            if (manualScan) {
                if (actionListener != null) {
                    actionListener.onError(1009, -2009);
                }
                manualScan = false;
            } else {
                if (actionListener != null) {
                    actionListener
                            .onError(1008, -2003);
                }
            }

            bluetoothManager.cancel_service();
            busy = false;
        }

        // A failed connection is reported as (1008, -2004), and the service is cancelled so busy
        // can be released for a retry.
        @Override
        public void not_connected() {
            if (actionListener != null) {
                actionListener
                        .onError(1008, -2004);
            }
            bluetoothManager.cancel_service();
            busy = false;
        }

        @Override
        public void disconnected() {
            // Drops any half-received reply so bytes from a later session are not appended to
            // stale ones.
            receiveBuffer = null;
            bluetoothManager.close_service_ble();
            if (actionListener != null) {
                actionListener.onError(1008, -2006);
            }
            busy = false;
        }

        @Override
        public void connected() {
            // NRF locks need enableNRF before any write; the 100 ms pause then runs on the
            // callback's thread ahead of the request.
            if (mKey != null && mKey.type == MDVirtualKey.BLE_TYPE_NRF) {
                // 发送NRF配置信息
                bluetoothManager.enableNRF();
            }

            // 睡眠一定时间后在发送开锁请求
            AppUtil.sleep(100L);

            // 发送开锁请求
            sendOpenRequest();

            busy = false;
        }


    };


    /**
     * Fires on any accelerometer axis whose absolute value exceeds 16; for example values (3,
     * 17.2, 9.8) post message 1 because |17.2| > 16. One strong shake can post several messages,
     * and the handler filters them through busy.
     */
    private static SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            float[] values = event.values;

            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                if ((Math.abs(values[0]) > 16)
                        || (Math.abs(values[1]) > 16)
                        || (Math.abs(values[2]) > 16)) {
                    shakeHandler.sendEmptyMessage(1);
                }
            }
        }
    };


    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * initializes this class; messages are handled one at a time, so after the first sets busy the
     * queued duplicates are ignored.
     */
    private static Handler shakeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // keyList is public and is filled by the caller; while it is null or empty, shakes
                // do nothing.
                if (busy || (keyList == null || keyList.size() == 0)) {
                    // 正在操作或没有钥匙时不处理
                } else {
                    // A shake starts a scan only when Bluetooth is on and needSensor is still
                    // true.
                    boolean state = bluetoothManager.checkBluetoothEnable();
                    if (state) {
                        if (needSensor) {
                            // busy and shakeScan are set before the scan so that discovery takes
                            // the shake branch; the 500 ms vibration gives the user feedback.
                            busy = true;
                            shakeScan = true;
                            vibrator.vibrate(500L);// 震动500毫秒
                            bluetoothManager.scan();
                        }
                    }
                }
            }
        }
    };


    /**
     * 初始化蜜蜂SDK<br>
     * <br>
     * 建议在app启动的时候调用
     *
     * @param context
     */
    public synchronized static void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held by the static fields.
        appContext = context.getApplicationContext();
        if (appContext != null) {
            bluetoothManager = MDBluetoothManager.getInstance(appContext);
        }

        // Order matters here: appContext has to be set before uploadPendingRecords reads it, and
        // appKey must be read before any openDoor, which refuses an empty appKey with -1000.
        MiaodouKeyAgent.loadNativeLibrary();
        appKey = MiaodouKeyAgent.getAppKey(context);// 蜜蜂用户ID
        MiaodouKeyAgent.uploadPendingRecords(); // 上传开锁记录
        MiaodouKeyAgent.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);// 摇一摇
        MiaodouKeyAgent.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // 手机震动
        // Listens at SENSOR_DELAY_NORMAL until unregisterMiaodouAgent removes the listener.
        MiaodouKeyAgent.sensorManager.registerListener(MiaodouKeyAgent.sensorListener, MiaodouKeyAgent.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * 门锁SDK描述:加载本地类库
     */
    private static void loadNativeLibrary() {
        // A failed load is only logged; libraryLoaded stays false, so the next init tries again.
        if (!libraryLoaded) {
            try {
                System.loadLibrary("miaodou_key_1");
                libraryLoaded = true;
            } catch (Error e) {
                Logger.LOGE(logTag, e.getMessage());
            }
        }
    }

    /**
     * 门锁SDK描述:注册蓝牙Receiver,初始化蓝牙管理及属性设置
     *
     * @param activity
     */
    public static void registerBluetooth(Activity activity) {
        // If the adapter is off, the user is asked to turn it on with request code 1028, which
        // comes back to the activity's onActivityResult; setup continues without waiting for the
        // answer.
        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bAdapter != null && !bAdapter.isEnabled()) {
            activity.startActivityForResult(
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    1028);
        }

        // Requires init to have run, since bluetoothManager is only assigned there.
        MiaodouKeyAgent.bluetoothManager.initBluetooth();

        bluetoothManager.registerReceiver();// 注册蓝牙

        bluetoothManager.setBTListener(bluetoothListener); // 设置蓝牙监听

        // Cancels any earlier session so the first scan or connect starts from a known state.
        bluetoothManager.cancel_service();

    }

    /**
     * 门锁SDK描述:开启异步任务搜索蓝牙
     */
    public static void scanDevices() {
        // manualScan makes discovery report the found key through findAvaliableKey instead of
        // connecting to it.
        manualScan = true;
        bluetoothManager.scan();
    }

    private static void stopBleService() {
        // Exceptions are swallowed so that unregisterMiaodouAgent still reaches the sensor and
        // receiver cleanup.
        try {
            bluetoothManager.cancel_service();
            bluetoothManager.stop_ble_service();
        } catch (Exception e) {

        }
    }

    public static void setMDActionListener(MDActionListener actionListener) {
        MiaodouKeyAgent.actionListener = actionListener;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public static void setNeedSensor(Boolean isNeed) {
        MiaodouKeyAgent.needSensor = isNeed;
    }

    /**
     * 注销MiaodouKeyAgent对象
     */
    public synchronized static void unregisterMiaodouAgent() {
        // The listener is cleared first so no callback reaches the caller during teardown, and
        // needSensor false makes any shake messages already queued do nothing.
        actionListener = null;
        MiaodouKeyAgent.needSensor = false;
        stopBleService(); // 停止蓝牙service
        MiaodouKeyAgent.sensorManager.unregisterListener(sensorListener);
        bluetoothManager.unregisterReceiver();
    }

    /**
     * make virtualkey from the key info string by sdk
     *
     * @param userId
     * @param keyInfo
     * @return
     * @see com.dalretec.miaodou.sdk.core.model.MDVirtualKey
     */
    public synchronized static MDVirtualKey makeVirtualKey(Context context, String userId, String name, String community,
                                                           String keyInfo) {
        /** ID&#过期时间&#设备serial&#加密后苹果id&#加密后苹果mac&#mac */
        MDVirtualKey key = new MDVirtualKey();
        // Splits keyInfo on "&#": [0] id, [1] expiry, [2] server_ssid, [3] and [4] encrypted
        // server id and password, [5] MAC. For example "K1&#T&#S&#E1&#E2&#A1B2C3D4E5F6" gives id
        // K1 and address A1B2C3D4E5F6. Empty keyInfo returns a blank key.
        if (AppUtil.isNotEmpty(keyInfo)) {// 格式为：钥匙ID&#过期时间&#设备id&#加密后苹果id&#加密后苹果mac&#mac
            String[] infos = keyInfo.split("&#");
            key.userId = userId;
            key.name = name;
            key.community = community;

            // With fewer than six fields, only userId, name and community are set; String.split
            // drops trailing empty strings, so a string ending in "&#" with an empty MAC yields
            // five fields.
            if (infos.length >= 6) {
                try {
                    key.id = infos[0];
                    key.address = infos[5];				// mac address
                    key.server_ssid = infos[2];			// server ssid
                    // The decryption key comes from getDBKey(key.id), so id has to be assigned
                    // first; if anything in this block throws, the trace is printed and the partly
                    // filled key is still returned.
                    key.server_id = NativeCryptUtil.decrypt(MDVirtualKey.getDBKey(key.id), infos[3]);		//server id
                    key.dataPassword = NativeCryptUtil.decrypt(MDVirtualKey.getDBKey(key.id), infos[4]);	// password
                    key.time = infos[1];// expired time
                    key.id2 = key.getID2();
                    // Copied from the value init read, so it is null if init has not run.
                    key.appKey = appKey;
                    key.appPackage = context.getPackageName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return key;
    }

    /**
     * open the door by sdk
     *
     * @param userId
     * @param keyInfo
     * @see com.dalretec.miaodou.sdk.core.model.MDVirtualKey
     */
    public synchronized static void openDoor(Context context, String userId, String name, String community, String keyInfo) {
        /** ID&#过期时间&#设备serial&#加密后苹果id&#加密后苹果mac&#mac */
        MDVirtualKey key = new MDVirtualKey();
        // Parses keyInfo the same way as makeVirtualKey; empty keyInfo returns without any
        // callback.
        if (AppUtil.isNotEmpty(keyInfo)) {// 格式为：钥匙ID&#过期时间&#设备id&#加密后苹果id&#加密后苹果mac&#mac
            String[] infos = keyInfo.split("&#");
            key.userId = userId;
            key.name = name;
            key.community = community;

            if (infos.length >= 6) {
                try {
                    key.id = infos[0];
                    key.address = infos[5];				// mac address
                    key.server_ssid = infos[2];			// server ssid
                    key.server_id = NativeCryptUtil.decrypt(MDVirtualKey.getDBKey(key.id), infos[3]);		//server id
                    key.dataPassword = NativeCryptUtil.decrypt(MDVirtualKey.getDBKey(key.id), infos[4]);	// password
                    key.time = infos[1];// expired time
                    key.id2 = key.getID2();
                    key.appKey = appKey;
                    key.appPackage = context.getPackageName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when keyInfo had fewer than six fields, so for an incomplete key the error
            // comes from the checks in openDoor(MDVirtualKey).
            openDoor(key);
        }
    }

    /**
     * open the door by sdk
     *
     * @param mKey
     * @see com.dalretec.miaodou.sdk.core.model.MDVirtualKey
     */
    public static void openDoor(MDVirtualKey mKey) {
        // mKey is set first so the later Bluetooth callbacks act on this key. The checks then run
        // in order and each stops with its own code: empty appKey gives -1000, expiry from
        // MDNativeKeyUtil.isDelay gives -2003, Bluetooth off gives -2002, empty address gives
        // -2001.
        MiaodouKeyAgent.mKey = mKey;
        if (TextUtils.isEmpty(MiaodouKeyAgent.appKey)) {
            Logger.LOGE(logTag, "APP_KEY can not be empty");
            if (actionListener != null) {
                actionListener.onError(1008, -1000);
            }
        } else {
            boolean timeDelay = MDNativeKeyUtil.isDelay(mKey);
            if (timeDelay) {// 钥匙过期
                if (actionListener != null) {
                    actionListener.onError(1008, -2003);
                }
            } else {
                boolean bluetoothEnand = checkBluetoothEnable();
                if (bluetoothEnand) {
                    if (!TextUtils.isEmpty(mKey.address)) {
                        connectByType(mKey);
                    } else {
                        Logger.LOGE(logTag, "target device's mac address is empty");
                        if (actionListener != null) {
                            actionListener.onError(1008, -2001);
                        }
                    }
                } else {
                    Logger.LOGE(logTag, "device's bluetooth not open");
                    if (actionListener != null) {
                        actionListener.onError(1008, -2002);
                    }
                }
            }
        }
    }

    /**
     * 开始连接
     */
    private static void connectByType(MDVirtualKey mKey) {
        // NONE and CJ keys use the plain connect, while NRF and CSR use their own. A key with an
        // address connects directly, and one without goes to scanItem, which scans and connects in
        // one step. With Bluetooth off or an unknown type nothing happens and no callback is sent.
        MiaodouKeyAgent.mKey = mKey;
        switch (mKey.type) {
            case MDVirtualKey.BLE_TYPE_NONE:
            case MDVirtualKey.BLE_TYPE_CJ:
                if (bluetoothManager.checkBluetoothEnable()) {
                    if (AppUtil.isNotEmpty(mKey.address)) {// 有address直接连接
                        connectDevice();
                        break;
                    }
                    bluetoothManager.scanItem(mKey); // 无address，同时进行scan & connect操作
                }
                break;
            case MDVirtualKey.BLE_TYPE_NRF:
                if (bluetoothManager.checkBluetoothEnable()) {
                    if (AppUtil.isNotEmpty(mKey.address)) {
                        connectNrf(); // 有address直接连接
                        break;
                    }
                    bluetoothManager.scanItem(mKey); // 无address，同时进行scan & connect操作
                }
                break;
            case MDVirtualKey.BLE_TYPE_CSR:
                if (bluetoothManager.checkBluetoothEnable()) {
                    if (AppUtil.isNotEmpty(mKey.address)) {
                        connectCsr();// 有address直接连接
                        break;
                    }
                    bluetoothManager.scanItem(mKey); // 无address，同时进行scan & connect操作
                }
                break;
            default:
                break;
        }
    }

    /**
     * 连接设备
     */
    private static void connectDevice() {
        // formatMacAddress returns null for an address that already contains ':' or is shorter
        // than 12 characters, so for example "A1:B2:C3:D4:E5:F6" ends here with (1008, -2001).
        String address = formatMacAddress(mKey.address);
        if (AppUtil.isNotEmpty(address)) {
            bluetoothManager.connect(address);
        } else {
            if (actionListener != null) {
                actionListener.onError(1008, -2001);
            }
        }
    }

    /**
     * 连接NRF
     */
    private static void connectNrf() {
        String address = formatMacAddress(mKey.address);
        boolean isgoodAdress = AppUtil.isNotEmpty(address);
        // NRF and CSR connects also require the public mBLE_enable flag, which is set outside the
        // code here; when it is false, the same -2001 is reported as for a bad address.
        if (isgoodAdress && mBLE_enable) { // NRF COnnect
            bluetoothManager.connectNRF(address);
        } else {
            if (actionListener != null) {
                actionListener.onError(1008, -2001);
            }
        }
    }

    /**
     * 连接CSR
     */
    private static void connectCsr() {
        String address = formatMacAddress(mKey.address);
        boolean isgoodAdress = AppUtil.isNotEmpty(address);
        if (isgoodAdress && mBLE_enable) { // CSR Connect
            bluetoothManager.connectCSR(address);
        } else {
            if (actionListener != null) {
                actionListener.onError(1008, -2001);
            }
        }
    }

    /**
     * mac地址转为蓝牙的地址格式 00:00:00:00:00:00
     *
     * @param address
     * @return
     */
    private static String formatMacAddress(String address) {
        // Inserts a colon after every two characters of the first twelve: "a1b2c3d4e5f6" becomes
        // "a1:b2:c3:d4:e5:f6". Characters past the twelfth are dropped, and the letter case is
        // kept.
        StringBuilder sb = new StringBuilder();
        String newAddress = null;

        if (AppUtil.isNotEmpty(address) && address.length() >= 12 && (address.indexOf(":") == -1)) {
            sb.append(address.substring(0, 2)).append(":")
                    .append(address.substring(2, 4)).append(":")
                    .append(address.substring(4, 6)).append(":")
                    .append(address.substring(6, 8)).append(":")
                    .append(address.substring(8, 10)).append(":")
                    .append(address.substring(10, 12));
            newAddress = sb.toString();
        }

        return newAddress;
    }

    /**
     * 播放铃声
     */
    protected void playTips() {
        // Plays the default notification sound once through appContext, so init must have run
        // first.
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(appContext
                .getApplicationContext(), notification);
        r.play();
    }


    /**
     * Returns false on a device with no Bluetooth adapter as well as when the adapter is off.
     */
    public static boolean checkBluetoothEnable() {
        boolean result = false;
        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bAdapter != null && bAdapter.isEnabled()) {
            result = true;
        }

        return result;
    }

    /**
     * 上传离线时保存在磁盘的开锁记录。 <br>
     * <br>
     * 此方法会在init的时候调用。
     */
    private static void uploadPendingRecords() {
        // The cached records are uploaded once during init.
        uploadRecordsLocked();
    }

    /**
     * Reads every cached record as one string; when it is not empty, MDDatabaseService converts it
     * to a JSON list, and both the JSON and the raw string go to UploadRecordsTask. It holds the
     * class lock, the same lock init holds when it calls this method.
     */
    private static synchronized void uploadRecordsLocked() {
        RecordsCache rcache = new RecordsCache(appContext);
        String recordStr = rcache.getAllRecords();

        if (AppUtil.isNotEmpty(recordStr)) {
            MDDatabaseService databaseService = MDDatabaseService
                    .getInstance(appContext);

            String uploadStr = databaseService.getRecordsListJsonString(recordStr);
            UploadRecordsTask uploadTask = new UploadRecordsTask(appContext, null);
            uploadTask.executeTask(new String[]{uploadStr, recordStr});
        }
    }


    /**
     * Takes the same steps as uploadRecordsLocked under the same class lock.
     */
    private static synchronized void uploadRecords() {
        RecordsCache rcache = new RecordsCache(appContext);
        String recordStr = rcache.getAllRecords();

        if (AppUtil.isNotEmpty(recordStr)) {
            MDDatabaseService databaseService = MDDatabaseService.getInstance(appContext);
            String uploadStr = databaseService.getRecordsListJsonString(recordStr);
            UploadRecordsTask uploadTask = new UploadRecordsTask(appContext, null);
            uploadTask.executeTask(new String[]{uploadStr, recordStr});
        }
    }

    /**
     * 蜜蜂APP_KEY
     */
    private static volatile String appKey;

    /**
     * Reads the manifest meta-data entry; when it is missing the value is null and openDoor fails
     * with -1000.
     */
    private static String getAppKey(Context context) {
        return getMetaDataString(context, "MIAODOU_APP_KEY"); // get from meta-data
    }

    /**
     * Returns null when the package is not found (the trace is printed), when there is no
     * meta-data bundle, or when the key is absent. Bundle.getString also returns null when the
     * stored value is not a String, as happens with a purely numeric android:value.
     */
    private static String getMetaDataString(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        String value = null;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**************************************
     * 下面的操作是对已经连接成功的蓝牙进行开锁判断操作 *
     **************************************/
    /**
     * 发送开锁请求包
     */
    private static void sendOpenRequest() {
        // Dispatches on the same type groups as connectByType; for a null key or an unknown type
        // nothing is sent.
        if (mKey != null) {
            switch (mKey.type) {
                case MDVirtualKey.BLE_TYPE_NONE:
                case MDVirtualKey.BLE_TYPE_CJ:
                    sendPlainRequest();
                    break;
                case MDVirtualKey.BLE_TYPE_NRF:
                    sendNrfRequest();
                    break;
                case MDVirtualKey.BLE_TYPE_CSR:
                    sendCsrRequest();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 向Mini发送数据的请求开锁包
     */
    private static void sendPlainRequest() {
        // The whole body goes out in one framed write built by createPacket.
        byte[] body = MDKeyProtocol.getInstance().getRequestForOpen(mKey);
        if (body != null) {
            // 加入包头和包尾，请求包类型
            bluetoothManager.writeMessage(NewKeyPacket.createPacket(body));
        }
    }

    /**
     * 向NRF发送数据的请求开锁包
     */
    private static void sendNrfRequest() {
        byte[] body = MDKeyProtocol.getInstance().getRequestForOpen(mKey);
        if (body == null) {
            return;
        }
        // Integer division sets the number of writes: a 48-byte body gives 3 writes, for chunk
        // indexes 0, 1 and 2, each 10 ms apart.
        int total = body.length / 16;
        int i = 0;

        while (i < total) {// 一个一个写，在写下一个
            byte[] content = NewKeyPacket.createPerPacket(body, i);
            bluetoothManager.writeMessageNRF(content);
            //睡眠一个时间
            AppUtil.sleep(10L);
            i++;
        }
    }

    /**
     * 向CSR发送数据
     */
    private static void sendCsrRequest() {
        byte[] body = MDKeyProtocol.getInstance().getRequestForOpen(mKey);
        if (body == null) {
            return;
        }
        // Uses the same 16-byte chunking and 10 ms spacing as the NRF path, but writes through
        // writeMessageCSR.
        int total = body.length / 16;
        int i = 0;

        while (i < total) {// 一个一个写，在写下一个
            byte[] content = NewKeyPacket.createPerPacket(body, i);
            bluetoothManager.writeMessageCSR(content);
            //睡眠一个时间
            AppUtil.sleep(10L);
            i++;
        }
    }

    /**
     * 处理开锁请求返回数据的函数
     */
    private static void handleReceivedBytes(byte[] receiveData, int size) {
        // Replies are routed by the same key types that chose the connect and request methods.
        if (mKey != null) {
            switch (mKey.type) {
                case MDVirtualKey.BLE_TYPE_NONE:
                case MDVirtualKey.BLE_TYPE_CJ:
                    // Keeps only the first size bytes of the chunk and appends them to whatever
                    // the earlier chunks left in receiveBuffer.
                    byte[] message = KeyUtil.subBytes(receiveData, 0, size);
                    if (message != null) {
                        receiveBuffer = KeyUtil.add(receiveBuffer, message);
                    }

                    if (receiveBuffer != null && receiveBuffer.length > 8) {
                        // The last four bytes are decoded with the platform charset and compared
                        // as text; until they read "95B4", the buffer keeps growing.
                        String tail = new String(KeyUtil.subBytes(receiveBuffer, receiveBuffer.length - 4, 4));
                        if (AppUtil.isNotEmpty(tail) && tail.equals("95B4")) {
                            // Strips the 4-byte head and 4-byte tail before parsing: for a 20-byte
                            // buffer, subBytes(buffer, 4, 12) keeps bytes 4 to 15.
                            receiveBuffer = KeyUtil.subBytes(receiveBuffer, 4, receiveBuffer.length - 8);
                            handleOpenResult();
                        }
                    }
                    break;
                case MDVirtualKey.BLE_TYPE_NRF:
                case MDVirtualKey.BLE_TYPE_CSR:
                    // Each NRF or CSR packet is merged into the buffer, and the reply counts as
                    // complete when the suffix of the latest packet is "FF" or "03".
                    receiveBuffer = NewKeyPacket.appendPacket(receiveBuffer, receiveData);
                    if (receiveBuffer != null) {
                        String numberStr = NewKeyPacket.parsePacketNumberTair(receiveData);// 后缀
                        if (AppUtil.isNotEmpty(numberStr) && (numberStr.equals("FF") || numberStr.equals("03"))) {// 有的设备后缀为03
                            handleOpenResult();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开门结果处理
     */
    private static void handleOpenResult() {
        if (mKey != null) {
            // The buffer is cleared right after parsing, so the next reply starts empty whatever
            // the result.
            String result = MDKeyProtocol.getInstance().parseOpen(receiveBuffer, mKey);
            receiveBuffer = null;
            // "0" leads to onComplete, "1" to onError(1008, 0) and "2" to onError(1008, -2003);
            // any other non-empty string sends no callback at all.
            if (AppUtil.isNotEmpty(result)) {
                if (result.equals("0")) {
                    if (actionListener != null) {
                        actionListener.onComplete(1008, mKey);
                    }
                } else if (result.equals("1")) {
                    if (actionListener != null) {
                        actionListener.onError(1008, 0);
                    }
                } else if (result.equals("2")) {
                    if (actionListener != null) {
                        actionListener.onError(1008, -2003);
                    }
                }
            } else {
                // 返回数据为空，算是开门失败
                if (actionListener != null) {
                    actionListener.onError(1008, 0);
                }
            }
        }
    }
}
