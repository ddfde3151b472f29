/*
 * Keeps one app-wide hub that drives a classic Bluetooth link and two bound BLE UART services, and
 * turns their events into BluetoothListener callbacks. initBluetooth must run first: it creates
 * the scanner and BluetoothService, and binds the two BLE services only when
 * MiaodouKeyAgent.mBLE_enable is true. Scan, connect and write calls are forwarded to the chosen
 * transport. Results come back as messages on bluetoothHandler, from the scanner, BluetoothService
 * and the receiver set up by registerReceiver, and are routed to the one listener. nrfService and
 * csrService stay null until binding completes and again after stop_ble_service.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

/**
 * Description: 蓝牙管理器<br>
 */
public class MDBluetoothManager {
    /* 蓝牙总服务 */
    private BluetoothService bluetoothService;

    /* 蓝牙效验服务 */
    private NRFUartService nrfService;
    /* 蓝牙效验服务 */
    private CSRUartService csrService;

    /* 蓝牙扫描服务 */
    private BluetoothScan mBluetoothScan;

    private BluetoothLeBroadcastReceiver mBluetoothLeReceiver;

    private Context mContext;

    /**
     * Singleton holder; the Context passed on the first getInstance call is kept for every later
     * caller.
     */
    private static MDBluetoothManager instance;

    /**
     * May stay null; every handler branch checks it, so events that arrive without a listener are
     * dropped.
     */
    private BluetoothListener bluetoothListener;

    /**
     * 构造初始化.
     */
    private MDBluetoothManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取唯一实例.
     */
    public static MDBluetoothManager getInstance(Context context) {
        // Later calls ignore their context argument once the instance exists.
        if (instance == null) {
            instance = new MDBluetoothManager(context);
        }
        return instance;
    }

    public void setBTListener(BluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    /**
     * 初始化.
     */
    public void initBluetooth() {
        // The flag is only ever set to true here, never reset, so a value already set elsewhere
        // also enables the BLE binding below.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            MiaodouKeyAgent.mBLE_enable = true;
        }
        mBluetoothScan = BluetoothScan.getInstance(mContext);
        // The shared bluetoothHandler is passed in so classic-link events reach the same dispatch
        // as BLE and scan events.
        bluetoothService = new BluetoothService(mContext, bluetoothHandler);
        if (MiaodouKeyAgent.mBLE_enable) {
            service_nrf_init();
            service_csr_init();
        }
    }

    /**
     * 是否已开启蓝牙.
     */
    public boolean checkBluetoothEnable() {
        // Returns false both on a device without a Bluetooth adapter and when the adapter is
        // switched off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter)
            return false;
        else if (bluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * NRF透传
     */
    private void service_nrf_init() {
        Intent bindIntent = new Intent(mContext, NRFUartService.class);
        mContext.bindService(bindIntent, nrfServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binding is asynchronous: nrfService is assigned only when this callback runs, so NRF calls
     * made right after initBluetooth can still find it null.
     */
    protected ServiceConnection nrfServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            nrfService = ((NRFUartService.LocalBinder) rawBinder).getService();
            // The service reference stays assigned whatever initialize returns.
            if (!nrfService.initialize()) {
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Clearing the reference makes the null-guarded NRF methods skip their work until a
            // new binding arrives.
            nrfService = null;
        }
    };

    /**
     * CSR透传
     */
    private void service_csr_init() {
        Intent bindIntent = new Intent(mContext, CSRUartService.class);
        mContext.bindService(bindIntent, csrServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Same pattern as the NRF connection: csrService is set only once the bind completes and is
     * cleared on disconnect.
     */
    protected ServiceConnection csrServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            csrService = ((CSRUartService.LocalBinder) rawBinder).getService();
            if (!csrService.initialize()) {
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            csrService = null;
        }
    };

    /**
     * 注册广播接收器.
     */
    public void registerReceiver() {
        // A new receiver is built on each call and only the latest is remembered, so calling this
        // twice leaves the earlier receiver registered.
        mBluetoothLeReceiver = new BluetoothLeBroadcastReceiver(bluetoothHandler);
        mContext.registerReceiver(mBluetoothLeReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * 取消注册广播接收器.
     */
    public void unregisterReceiver() {
        // The field is not cleared after unregistering, so a repeated call throws inside
        // unregisterReceiver and is caught here.
        try {
            if (mBluetoothLeReceiver != null)
                mContext.unregisterReceiver(mBluetoothLeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播信息.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        // Nine actions in all: five for the first UART prefix, including the no-UART-support
        // notice, and four for the second, which has no such notice.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
        intentFilter.addAction("com.hm.csrUART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.hm.csrUART.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.hm.csrUART.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.hm.csrUART.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 停止线程监听.
     */
    public void cancel_service() {
        if (bluetoothService != null)
            bluetoothService.start();
    }

    /**
     * 停止开门信令尝试线程.
     */
    public void cancel_service_open() {
        if (bluetoothService != null)
            bluetoothService.open_cancel();
    }

    /**
     * Closes both BLE connections but keeps the bindings and references, unlike stop_ble_service,
     * so the services can be connected again.
     */
    public void close_service_ble() {
        if (nrfService != null) {
            nrfService.close();
        }
        if (csrService != null) {
            csrService.close();
        }
    }

    /**
     * 停止全部服务.
     */
    public void stop_service() {
        if (bluetoothService != null) {
            bluetoothService.stop();
        }
    }

    /**
     * 停止蓝牙服务.
     */
    public void stop_ble_service() {
        // Unbinding runs under the same flag test as the binding in initBluetooth; the references
        // are then nulled so later NRF and CSR calls are skipped.
        if (MiaodouKeyAgent.mBLE_enable) {
            // 注销连接监听服务
            mContext.unbindService(nrfServiceConnection);
            if (nrfService != null) {
                nrfService.stopSelf();
                nrfService = null;
            }
            // 注销连接监听服务
            mContext.unbindService(csrServiceConnection);
            if (csrService != null) {
                csrService.stopSelf();
                csrService = null;
            }
        }
    }

    /**
     * 打开蓝牙接收.
     */
    public void enableNRF() {
        // Does nothing until the NRF service is bound.
        if (nrfService != null) {
            nrfService.enableTXNotification();
        }
    }

    /**
     * 蓝牙扫描.
     */
    public void scan() {
        // The handler treats message 1001 as a scan result and 1002 as nothing found.
        mBluetoothScan.doDiscovery(bluetoothHandler);
    }

    public void scanBind() {
        // Passes the current BLE flag on to the scanner together with the shared handler.
        mBluetoothScan.doDiscoveryForBind(bluetoothHandler, MiaodouKeyAgent.mBLE_enable);
    }

    public void scanItem(MDVirtualKey virtualKey) {
        mBluetoothScan.doDiscovery(bluetoothHandler, virtualKey);
    }

    /**
     * 设备连接.
     */
    public void connect(String MACAddress) {
        // Only addresses that AppUtil.isNotEmpty accepts are passed on; bluetoothService is not
        // null-checked, so initBluetooth must have run.
        if (AppUtil.isNotEmpty(MACAddress))
            bluetoothService.connect(MACAddress);
    }

    /**
     * NRF连接.
     */
    public void connectNRF(String MACAddress) {
        // Skipped silently when the NRF service is not bound yet or the address is empty.
        if (nrfService != null && AppUtil.isNotEmpty(MACAddress))
            nrfService.connect(MACAddress);
    }

    /**
     * CSR连接.
     */
    public void connectCSR(String MACAddress) {
        if (csrService != null && AppUtil.isNotEmpty(MACAddress))
            csrService.connect(MACAddress);
    }

    /**
     * 发送数据.
     */
    public void writeMessage(byte[] mByte) {
        // No null check: calling before initBluetooth throws NullPointerException.
        bluetoothService.write(mByte);
    }

    /**
     * 发送数据.
     */
    public void writeMessageNRF(byte[] mByte) {
        // No null check: calling before the NRF bind completes, or after stop_ble_service, throws
        // NullPointerException.
        nrfService.writeRXCharacteristic(mByte);
    }

    /**
     * 发送数据.
     */
    public void writeMessageCSR(byte[] mByte) {
        // No null check: calling before the CSR bind completes, or after stop_ble_service, throws
        // NullPointerException.
        csrService.writeValues(mByte);
    }

    /**
     * BT接口.
     */
    public Handler bluetoothHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 蓝牙通信中状态改变
                case 1:
                    // Only arg1 values 3, 4 and 5 are mapped; any other state is ignored.
                    switch (msg.arg1) {
                        case 3: // 已连接
                            if (bluetoothListener != null) {
                                bluetoothListener.connected();
                            }
                            break;
                        case 4: // 未连接
                            if (bluetoothListener != null) {
                                bluetoothListener.not_connected();
                            }
                            break;
                        case 5: // 已断开
                            if (bluetoothListener != null) {
                                bluetoothListener.disconnected();
                            }
                            break;
                    }
                    break;
                // 蓝牙数据接收消息
                case 2:
                    if (bluetoothListener != null) {
                        // obj must be a byte array or the cast throws; arg1 is passed through
                        // unchanged as the second argument.
                        bluetoothListener.read_message((byte[]) msg.obj, msg.arg1);
                    }
                    break;
                // 蓝牙扫描结果
                case 1001:
                    if (bluetoothListener != null) {
                        // The scan result object is passed on untyped; the listener must know its
                        // type.
                        bluetoothListener.discovery(msg.obj);
                    }
                    break;
                // 蓝牙未扫描到
                case 1002:
                    if (bluetoothListener != null) {
                        bluetoothListener.not_discovery();
                    }
                    break;
                // BLE蓝牙接收消息
                case 10000:
                    if (bluetoothListener != null) {
                        // Uses the same listener method as classic data, so listeners cannot tell
                        // the two transports apart.
                        bluetoothListener.read_message((byte[]) msg.obj, msg.arg1);
                    }
                    break;
                // BLE蓝牙已连接
                case 10001:
                    // BLE connection events map onto the same callbacks as the classic states 3
                    // and 5.
                    if (bluetoothListener != null) {
                        bluetoothListener.connected();
                    }
                    break;
                // BLE蓝牙已断开
                case 10002:
                    if (bluetoothListener != null) {
                        bluetoothListener.disconnected();
                    }
                    break;
            }
        }
    };
}
