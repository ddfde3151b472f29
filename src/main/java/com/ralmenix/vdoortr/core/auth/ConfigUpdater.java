/*
 * Runs the configuration step of a startup sequence: asks the server whether the stored
 * configuration version needs an upgrade, downloads and pull-parses the configuration XML when it
 * does, stores SIP and display settings in Prefs, replaces the area, terminal, door group, lock
 * group, lock and PMN device tables, and reports the download status back to the server. Each
 * request goes through a fresh AutoHttpClient kept in requestSender, and a failed request is
 * handed to the offline cache together with the same callback. Parsing keeps its progress in
 * fields (current area, door group, lock group, device) that resetState clears at each document
 * start. Outcomes reach the listener through notifySuccess, notifyError and notifyEvent, each
 * tagged with configType.
 */
package com.ralmenix.vdoortr.core.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.Stage;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.util.XmlMapper;
import com.ralmenix.vdoortr.core.helper.HeartbeatController;
import com.ralmenix.vdoortr.core.helper.UserStore;
import com.ralmenix.vdoortr.core.network.AutoHttpClient;
import com.ralmenix.vdoortr.data.ResponseCallback;
import com.ralmenix.vdoortr.models.AreaModel;
import com.ralmenix.vdoortr.models.DoorGroupModel;
import com.ralmenix.vdoortr.models.ExtNumberModel;
import com.ralmenix.vdoortr.models.LockGroupModel;
import com.ralmenix.vdoortr.models.LockModel;
import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.models.TerminalModel;
import com.ralmenix.vdoortr.models.request.ConfigInformRequest;
import com.ralmenix.vdoortr.models.request.ConfigUpdateNotifyRequest;
import com.ralmenix.vdoortr.models.request.MobileDownloadConfigRequest;
import com.ralmenix.vdoortr.models.response.ConfigInformRequestRsp;
import com.ralmenix.vdoortr.models.response.ConfigUpdateNotifyRequestRsp;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigUpdater implements ConfigUpdateTask {
    private static final String TAG = ConfigUpdater.class.getSimpleName();
    /**
     * True between a DEVICE start tag and its end tag; Lock elements seen meanwhile take the
     * device's code and area serial and also become door groups.
     */
    private boolean inDevice = false;
    /**
     * Sum over the LockGroup elements of the current DoorGroup: 1 for Type "1", 2 for any other
     * type; read and reset to 0 at the DoorGroup end tag.
     */
    private int lockGroupWeight = 0;
    /**
     * Fixed step identifier passed with every listener callback and returned by getType.
     */
    private Stage configType = Stage.CONFIGRATION;
    /**
     * Receives a request that failed to send; the result of its submit call decides whether the
     * failure is reported to the listener.
     */
    private HeartbeatController offlineCache = new HeartbeatController();
    private List<AreaModel> areas = new ArrayList<>();
    private List<DoorGroupModel> doorGroups = new ArrayList<>();
    private List<LockGroupModel> lockGroups = new ArrayList<>();
    private List<LockModel> locks = new ArrayList<>();
    private List<TerminalModel> terminals = new ArrayList<>();
    private List<ExtNumberModel> extNumbers = new ArrayList<>();
    private List<PmnDeviceModel> pmnDevices = new ArrayList<>();
    /**
     * Door groups by id, so the DoorGroup end tag can find the group it closes and change its
     * type.
     */
    private Map<String, DoorGroupModel> doorGroupMap = new HashMap<>();
    /**
     * Read by the response callbacks, which drop a result that arrives after stop() has set it.
     */
    private volatile boolean stopped;
    /**
     * Loop condition of parseConfigXml; cleared at END_DOCUMENT.
     */
    private boolean parsing = true;
    private boolean updating = false;
    /**
     * Code of the enclosing DEVICE element, used as the call code of the Lock elements inside it.
     */
    private String deviceCode = "";
    /**
     * Id of the most recent DoorGroup; a LockGroup links to it, and a Lock without its own Id does
     * too.
     */
    private String currentDoorGroupId = "";
    private String currentLockGroupId = "";
    /**
     * Set both by each DoorGroup start tag and by each DEVICE start tag, so a Lock uses whichever
     * of the two came last.
     */
    private String areaSerial = "";
    /**
     * Area of the previous ENTRY; a new AreaModel is added only when the serial changes.
     */
    private AreaModel currentArea;
    private String configVersion;
    private String sipAccount;
    private String sipPassword;
    private String sipDomain;
    private String sipProxy;
    /**
     * Defaults used when the downloaded XML has no matching element; resetState sets them again
     * before each parse.
     */
    private String sipProxyPort = "6000";
    private String sipBackupPort = "6001";
    private String cifRate = "192";
    private String terminalName;
    private String dedicatedNumber;
    /**
     * Set by start and cleared by stop, so callbacks after stop reach no one.
     */
    private ProcessManager.ProcessEventListener listener;
    /**
     * Client of the latest request; each request creates a new one, so stop cancels only the most
     * recent.
     */
    private AutoHttpClient requestSender;

    /**
     * Clears the stop flag so callbacks of this run are processed, then begins with the version
     * check; the rest of the chain continues from response callbacks, not from this call.
     */
    @Override
    public synchronized void start(ProcessManager.ProcessEventListener listener) {
        stopped = false;
        this.listener = listener;
        requestConfigVersion();
    }


    /**
     * Sets the flag before cancelling so a response already in flight is dropped, and clears the
     * listener so the onFailure paths, which do not check the flag, notify nobody.
     */
    @Override
    public void stop() {
        stopped = true;
        if (requestSender != null)
            requestSender.cancel();
        listener = null;
    }


    /**
     * Asks the server whether the local configuration version needs an upgrade.
     */
    private void requestConfigVersion() {
        clearUpdating();
        String version = Prefs.getString("key_config_version", "0");
        final String account = Prefs.getString("key_account", "");
        // An empty stored version is sent as "0".
        if (TextUtils.isEmpty(version))
            version = "0";
        Tr069Log.debug(TAG, "开始进行获取配置更新请求   当前配置版本号为: " + version);
        requestSender = new AutoHttpClient();
        // Final copy for the anonymous callback, since version is reassigned above and cannot be
        // captured.
        final String currentVersion = version;
        // The account value fills two request fields.
        requestSender.sendModel(new ConfigInformRequest(version, account, account), new ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (stopped)
                    return;
                ConfigInformRequestRsp rsp = XmlMapper.fromXml(responseData, ConfigInformRequestRsp.class);
                if (rsp != null) {
                    // Fault code "0" means success; upgrade status 1 leads to the download, while
                    // any other value finishes the step with event 3 and success without touching
                    // stored data.
                    if (rsp.getFaultCode().equals("0")) {
                        if (rsp.getUpgradeStatus() == 1) {
                            Tr069Log.debug(TAG, "当前配置的版本号需要进行升级...");
                            downloadConfig();
                        } else {
                            Tr069Log.debug(TAG, "当前配置的版本号已经是最新的");
                            notifyEvent(3, null);
                            notifySuccess();
                        }
                    } else {
                        notifyError(null, rsp.getFaultCode(), rsp.getFaultText());
                    }
                } else {
                    // A response that XmlMapper cannot map yields code 8800.
                    notifyError(null, "8800", "xml解析错误");
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                // Hands the same request, serialized and wrapped in a message element, to the
                // offline cache together with this callback, so any later result runs the handlers
                // above; only when submit returns false is error 8804 reported.
                boolean submit = offlineCache.submit(VdoorKit.getServerUrl(), "<message>" + XmlMapper.toXml(new ConfigInformRequest(currentVersion, account, account)) + "</message>", this);
                if (!submit)
                    notifyError(e, "8804", errorMsg);
            }
        });
    }

    private void downloadConfig() {
        final String jid = Prefs.getString("key_account", "");
        Tr069Log.debug(TAG, "开始进行配置信息下载...");
        requestSender = new AutoHttpClient();
        requestSender.sendModel(new MobileDownloadConfigRequest(jid), new ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                // The body goes straight to parsing; storing and status reporting follow from
                // there.
                if (stopped)
                    return;
                parseConfigXml(responseData);
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                // Same fallback as the version check: the request is rebuilt from jid and queued
                // with this callback.
                boolean submit = offlineCache.submit(VdoorKit.getServerUrl(), "<message>" + XmlMapper.toXml(new MobileDownloadConfigRequest(jid)) + "</message>", this);
                if (!submit)
                    notifyError(e, "8804", errorMsg);
            }
        });
    }

    /**
     * Reports the result of the configuration download to the server.
     */
    private void reportStatus(final String status, final String currentVersion) {
        // Status "1" is sent after a successful store with the downloaded version, "0" after a
        // failed one with the previously stored version; after a download, step success is
        // reported only here, once the server answers with fault code "0".
        Tr069Log.debug(TAG, "开始 上报配置下载状态" + "   当前配置版本号为: " + currentVersion);
        requestSender = new AutoHttpClient();
        requestSender.sendModel(new ConfigUpdateNotifyRequest(status, currentVersion), new ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (stopped)
                    return;
                ConfigUpdateNotifyRequestRsp rsp = XmlMapper.fromXml(responseData, ConfigUpdateNotifyRequestRsp.class);
                if (rsp != null) {
                    if (rsp.getFaultCode()
                            .equals("0")) {
                        notifySuccess();
                    } else {
                        notifyError(null, rsp.getFaultCode(), rsp.getFaultText());
                    }
                } else {
                    notifyError(null, "8800", "xml解析错误");
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                // Queued with the same status and version so a retry reports the same outcome.
                boolean submit = offlineCache.submit(VdoorKit.getServerUrl(), "<message>" + XmlMapper.toXml(new ConfigUpdateNotifyRequest(status, currentVersion)) + "</message>", this);
                if (!submit)
                    notifyError(e, "8804", errorMsg);
            }
        });
    }


    /**
     * Parses the downloaded configuration, then applies the SIP settings and stores the data.
     *
     * @param xml
     */
    private void parseConfigXml(String xml) {
        // Reports an error to the listener and returns.
        if (TextUtils.isEmpty(xml)) {
            Tr069Log.error(TAG, "下载的配置信息有误..");
            notifyError(null, "8800", "下载的配置信息有误..");
            return;
        }

        // A new pull parser is made per call, and resetState runs on START_DOCUMENT, so lists from
        // a previous parse do not mix in.
        try {
            XmlPullParser parser = XmlPullParserFactory
                    .newInstance().newPullParser();
            parsing = true;
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            // The loop ends at END_DOCUMENT or on an exception. An exception from the parser or
            // from applyConfig is caught below, printed and reported to the listener.
            while (parsing) {
                // Each event is handled and the loop then advances with next(); a START_TAG
                // handler may already have moved the parser to the element's end tag through
                // nextText.
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        resetState();
                        break;
                    case XmlPullParser.START_TAG:
                        parseElement(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        String nodeName = parser.getName();
                        // Leaving a DEVICE ends the device context for the Lock elements that
                        // follow.
                        if (nodeName.equals("DEVICE")) {
                            inDevice = false;
                        } else if (nodeName.equals("DoorGroup")) {
                            DoorGroupModel curDoorGroup = doorGroupMap.get(currentDoorGroupId);
                            // A door group keeps type "2" unless its lock groups weigh less than
                            // 2, that is none or exactly one of Type "1"; for example two Type "1"
                            // groups weigh 2 and one Type "3" group weighs 2, so both stay "2".
                            if (lockGroupWeight < 2) {
                                if (null != curDoorGroup){
                                    curDoorGroup.setType("1");
                                    Tr069Log.debug("更新doorgourp类型成功!!! curDoorGroup " + curDoorGroup.getName());
                                }
                            }
                            // Reset here so the next DoorGroup counts only its own lock groups.
                            lockGroupWeight = 0;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        // Stores everything only once the whole document has parsed; an exception
                        // earlier leaves stored data unchanged.
                        applyConfig();
                        parsing = false;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Restores the flag's starting value.
            parsing = true;
            e.printStackTrace();
            // Parser and storage exceptions alike reach the listener as 8800 with the exception
            // message.
            notifyError(e, "8800", e.getMessage());
        }
    }

    /**
     * Reads the text of the leaf elements that carry the version, SIP and display settings into
     * fields; nextText moves the parser to the element's end tag, so the caller's next() continues
     * after it. Other element names pass through with the parser unmoved. Errors here are only
     * printed, leaving the field at its previous value and letting parsing go on.
     */
    private void parseSimpleField(XmlPullParser parser) {
        String nodeName;
        try {
            nodeName = parser.getName();
            if (nodeName.equals("VERSION")) {
                configVersion = parser.nextText();
            }
            if (nodeName.equals("SIP_ACCOUNT")) {
                sipAccount = parser.nextText();
            }
            if (nodeName.equals("SIP_PASSWORD")) {
                sipPassword = parser.nextText();
            }
            if (nodeName.equals("SIP_DOMAIN")) {
                sipDomain = parser.nextText();
            }
            if (nodeName.equals("SIP_PROXY")) {
                sipProxy = parser.nextText();
            }
            if (nodeName.equals("SIP_PROXY_PORT")) {
                sipProxyPort = parser.nextText();
            }
            if (nodeName.equals("SIP_BACKUP_PORT")) {
                sipBackupPort = parser.nextText();
            }
            if (nodeName.equals("CIF_RATE")) {
                cifRate = parser.nextText();
            }
            if (nodeName.equals("TERMINAL_NAME")) {
                terminalName = parser.nextText();
            }
            if (nodeName.equals("DEDICATED_NUMBER")) {
                dedicatedNumber = parser.nextText();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a start tag: first any leaf setting via parseSimpleField, then the structural
     * elements, matched on the name read before that call. ENTRY builds areas, terminals and PMN
     * devices; DoorGroup, LockGroup and DEVICE update the context fields; Lock and CallNumber add
     * rows linked to that context. Missing attributes come back as null from getAttributeValue and
     * are passed on as null.
     */
    private void parseElement(XmlPullParser parser) {
        String nodeName = parser.getName();
        parseSimpleField(parser);
        if (nodeName.equals("ENTRY")) {
            String cornet = parser.getAttributeValue(null, "Cornet");
            String callNo = parser.getAttributeValue(null, "Code");
            String number = parser.getAttributeValue(null, "ImsAccount");
            // Local variable that shadows the field: an ENTRY uses its own AreaSerial, not the one
            // set by DoorGroup or DEVICE.
            String areaSerial = parser.getAttributeValue(null,
                    "AreaSerial");
            String areaName = parser.getAttributeValue(null, "AreaName");
            String name = parser.getAttributeValue(null, "Name");
            String type = parser.getAttributeValue(null, "Type");
            String locationName = parser.getAttributeValue(null,
                    "LocationName");
            String smallName = parser.getAttributeValue(null, "SmallName");
            String doorGroup = parser.getAttributeValue(null, "DoorGroup");
            {
                // Consecutive entries with the same serial share one AreaModel; a serial that
                // returns after a different one is added again.
                if (currentArea == null){
                    currentArea = new AreaModel(areaSerial,
                            areaName);
                    areas.add(currentArea);
                } else if (!currentArea.getAreaSerial().equals(areaSerial)) {
                    currentArea = new AreaModel(areaSerial,
                            areaName);
                    areas.add(currentArea);
                }
            }

            // Type "1" entries only contribute their area; type "6" becomes a PMN device with the
            // area name passed for two fields.
            if (!"1".equals(type)) {
                if ("6".equals(type)){
                    PmnDeviceModel device = new PmnDeviceModel(name, callNo,
                            areaName, areaName, "");
                    pmnDevices.add(device);
                } else {
                    // Maps the type code to an AreaType; codes other than 2, 3, 4, 5, 7 and 9 keep
                    // NULL and the entry adds no terminal.
                    AreaType areaType = AreaType.NULL;
                    if ("2".equals(type)) {
                        areaType = AreaType.UNIT;
                    } else if ("3".equals(type)) {
                        areaType = AreaType.VILLA;
                    } else if ("4".equals(type)) {
                        areaType = AreaType.AREA;
                    } else if ("5".equals(type)) {
                        areaType = AreaType.REGION;
                    } else if ("9".equals(type)) {
                        areaType = AreaType.BUILDING;
                    } else if ("7".equals(type)) {
                        areaType = AreaType.APARTMENT;
                    }
                    if (areaType != AreaType.NULL) {
                        // The terminal stores the enum ordinal, e.g. type "9" gives BUILDING,
                        // ordinal 4, and type "7" gives APARTMENT, ordinal 1.
                        TerminalModel terminal = new TerminalModel(name,
                                callNo, areaSerial, areaName, number, cornet, type,
                                locationName, smallName, doorGroup, areaType.ordinal());
                        terminals.add(terminal);
                    }
                }
            }
        } else if (nodeName.equals("DoorGroup")) {
            String groupId = parser.getAttributeValue(null, "Id");
            String groupName = parser.getAttributeValue(null, "Name");
            areaSerial = parser
                    .getAttributeValue(null, "AreaSerial");
            Tr069Log.debug("DOORGROUP  -》》》》" + groupName);
            // Starts with type "2"; the DoorGroup end tag may change it to "1".
            DoorGroupModel doorGroup = new DoorGroupModel(groupId, groupName,
                    areaSerial, "", "1", "", "2", groupId, "");
            doorGroupMap.put(groupId, doorGroup);
            currentDoorGroupId = groupId;
            doorGroups.add(doorGroup);
        } else if (nodeName.equals("LockGroup")) {
            String lockGroupName = parser.getAttributeValue(null,
                    "Name");
            String type = parser.getAttributeValue(null, "Type");
            String showType = parser.getAttributeValue(null,
                    "Show");
            // The weight feeds the door group type decision at the DoorGroup end tag.
            if ("1".equals(type)) {
                lockGroupWeight++;
            } else {
                lockGroupWeight += 2;
            }
            // Lock groups carry no id in the XML, so a random one is made and kept for the Lock
            // elements that follow.
            currentLockGroupId = generateLockGroupId();
            LockGroupModel lockGroup = new LockGroupModel(lockGroupName,
                    showType, type, currentDoorGroupId, currentLockGroupId);
            lockGroups.add(lockGroup);
        } else if (nodeName.equals("Lock")) {
            String name = parser.getAttributeValue(null, "Name");
            String number = parser.getAttributeValue(null, "Number");
            String showType = parser.getAttributeValue(null, "Show");
            String lockType = parser.getAttributeValue(null, "IsExit");
            String lockId = parser.getAttributeValue(null, "Id");

            String callCode;
            String lockAreaSerial = areaSerial;
            String groupId = currentLockGroupId;
            String doorGroupId = currentDoorGroupId;
            // A Lock with an Id is detached from the door group and uses its own Code and
            // AreaSerial, unless it sits inside a DEVICE, where the device's code and serial win;
            // a Lock without Id keeps the current door group and reads DeviceCode.
            if (!TextUtils.isEmpty(lockId)) {
                doorGroupId = "";
                callCode = parser.getAttributeValue(null, "Code");
                lockAreaSerial = parser.getAttributeValue(null, "AreaSerial");
                if (inDevice) {
                    callCode = deviceCode;
                    lockAreaSerial = areaSerial;
                }
            } else {
                callCode = parser.getAttributeValue(null, "DeviceCode");
            }
            // Inside a DEVICE each Lock also becomes a door group of type "1" keyed by its Id,
            // with the device code attached.
            if (inDevice) {
                DoorGroupModel doorGroup = new DoorGroupModel(lockId, name,
                        areaSerial, number, showType, lockType, "1", lockId,
                        deviceCode);
                doorGroupMap.put(lockId, doorGroup);
                doorGroups.add(doorGroup);
            }

            // groupId is the most recent LockGroup's id, which is not cleared when a new DoorGroup
            // starts.
            LockModel lock = new LockModel(lockId, name, number, lockType,
                    callCode, showType, lockAreaSerial, groupId,
                    doorGroupId);
            locks.add(lock);
        } else if (nodeName.equals("CallNumber")) {
            String extName = parser.getAttributeValue(null, "Name");
            String extNumber = parser.getAttributeValue(null, "Number");
            ExtNumberModel extNumModel = new ExtNumberModel(extNumber, extName);
            extNumbers.add(extNumModel);
        } else if (nodeName.equals("DEVICE")) {
            // Opens the device context used by Lock elements until the DEVICE end tag, and
            // overwrites areaSerial.
            inDevice = true;
            deviceCode = parser.getAttributeValue(null, "Code");
            areaSerial = parser.getAttributeValue(null,
                    "AreaSerial");
        }
    }

    @Override
    public String getType() {
        return configType.toString();
    }

    private void notifySuccess() {
        // Each notifier reads listener once into a local, so a stop() that clears the field
        // between the check and the call cannot cause a NullPointerException.
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepSuccess(configType);
        }
    }

    private void notifyError(Exception e, String code, String text) {
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepFailure(configType, e, code, text);
        }
    }

    private void notifyEvent(int eventCode, Bundle eventBundle) {
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepEvent(configType, eventCode, eventBundle);
        }
    }

    /**
     * Clears the values collected by a previous parse before a new one starts.
     */
    private void resetState() {
        Tr069Log.info(TAG, "解析开始，清空临时缓存...");
        deviceCode = "";
        currentDoorGroupId = "";
        currentLockGroupId = "";
        areaSerial = "";
        currentArea = null;
        // The stored version is the fallback when the XML has no VERSION element, so a successful
        // store then saves and reports that same version.
        configVersion = Prefs.getString("key_config_version", "0");
        sipAccount = "";
        sipPassword = "";
        sipDomain = "";
        sipProxy = "";
        sipProxyPort = "6000";
        sipBackupPort = "6001";
        cifRate = "320";
        terminalName = "";
        dedicatedNumber = "";
        if (TextUtils.isEmpty(configVersion))
            configVersion = "0";
        doorGroupMap.clear();
        areas.clear();
        terminals.clear();
        doorGroups.clear();
        locks.clear();
        lockGroups.clear();
        pmnDevices.clear();
    }

    /**
     * Runs at END_DOCUMENT. Compares parsed settings with the stored SIP configuration, saves them
     * to Prefs and emits events 4, 2 or 1 for the cases below, then replaces each database table
     * and reports status "1" or "0" depending on whether every insert wrote all its rows.
     */
    private void applyConfig() {
        Tr069Log.info(TAG, "解析完成，开始校验sip登录信息...");
        SipConfiguration sip = DatabaseHelper.getInstance()
                .getSipConfiguration();
        // The comparison runs only when a stored CIF rate exists; event 4 is raised if CIF rate,
        // dedicated number or terminal name differ.
        if (!TextUtils.isEmpty(sip.getCifRate())) {
            boolean sipChanged = ((!sip.getCifRate().equals(cifRate))
                    || (!sip.getDedicatedNum().equals(dedicatedNumber))
                    || (!sip.getTerminalName().equals(terminalName)));
            if (sipChanged) {
                saveSetting("key_cif_rate", TextUtils.isEmpty(cifRate) ? "192"
                        : cifRate);
                saveSetting("key_dedicated_number", dedicatedNumber);
                saveSetting("key_terminal_name", terminalName);
                notifyEvent(4, null);
            }
        }
        // Saved again regardless of the comparison; an empty rate is stored as "192".
        saveSetting("key_cif_rate", TextUtils.isEmpty(cifRate) ? "192"
                : cifRate);
        saveSetting("key_dedicated_number", dedicatedNumber);
        saveSetting("key_terminal_name", terminalName);

        // With no stored SIP account or password, the downloaded credentials are saved only when
        // both are non-empty, and event 2 is raised.
        if (TextUtils.isEmpty(UserStore.load().getSipAccount())
                || TextUtils.isEmpty(UserStore.load().getSipPassword())) {
            if (!TextUtils.isEmpty(sipAccount)
                    && !TextUtils.isEmpty(sipPassword)) {
                saveSetting("key_sip_account", sipAccount);
                saveSetting("key_sip_password", sipPassword);
                saveSetting("key_sip_domain", sipDomain);
                saveSetting("key_sip_proxy", sipProxy);
                saveSetting("key_sip_proxy_port", sipProxyPort);
                saveSetting("key_sip_backup_port", sipBackupPort);
                notifyEvent(2, null);
            } else {
                Tr069Log.info(TAG, "解析sip帐号信息为空...");
            }
        } else {
            // the stored SIP settings are compared with the downloaded ones
            if ((!UserStore.load().getSipAccount().equals(sipAccount))
                    || !UserStore.load().getSipPassword().equals(sipPassword)
                    || (!sip.getSipDomain().equals(sipDomain))
                    || !sip.getSipProxy().equals(sipProxy)
                    || !sip.getSipProxyPort().equals(sipProxyPort)
                    || !sip.getSipBackUpPort().equals(sipBackupPort)) {
                // Changed credentials are saved only if the new account and password are
                // non-empty; event 1 follows.
                if (!TextUtils.isEmpty(sipAccount)
                        && !TextUtils.isEmpty(sipPassword)) {
                    saveSetting("key_sip_account", sipAccount);
                    saveSetting("key_sip_password", sipPassword);
                    saveSetting("key_sip_domain", sipDomain);
                    saveSetting("key_sip_proxy", sipProxy);
                    saveSetting("key_sip_proxy_port", sipProxyPort);
                    saveSetting("key_sip_backup_port", sipBackupPort);
                    notifyEvent(1, null);
                }
            }
        }
        Tr069Log.info(TAG, "开始插数据进数据库...");
        boolean insertAreas = false;
        boolean insertTerminals = false;
        boolean insertDoorGroups = false;
        boolean insertLocks = false;
        boolean insertLockGroups = false;
        // Starts true and is cleared only on a failure, so an empty PMN list leaves the stored PMN
        // devices in place and counts as success.
        boolean insertPmns = true;
        try {
            // each table is cleared before its new rows are inserted
            if (areas.size() > 0) {
                // A delete result of 0 or more lets the insert run; success means the insert count
                // equals the list size, e.g. 12 areas need 12 inserted rows.
                if (DatabaseHelper.getInstance().deleteAreas() >= 0) {
                    insertAreas = DatabaseHelper.getInstance().insertAreas(areas) == areas
                            .size();
                } else {
                    insertAreas = false;
                }
            } else {
                insertAreas = true;
            }
            if (terminals.size() > 0) {
                if (DatabaseHelper.getInstance().deleteTerminals() >= 0) {
                    insertTerminals = DatabaseHelper.getInstance().insertTerminals(
                            terminals) == terminals.size();
                } else {
                    insertTerminals = false;
                }
            } else {
                insertTerminals = true;
            }
            // Door groups are deleted and reinserted even when the list is empty.
            if (doorGroups.size() >= 0) {
                if (DatabaseHelper.getInstance().deleteDoorGroups() >= 0) {
                    insertDoorGroups = DatabaseHelper.getInstance()
                            .insertDoorGroups(doorGroups) == doorGroups.size();
                } else {
                    insertDoorGroups = false;
                }
            } else {
                insertDoorGroups = true;
            }
            if (locks.size() > 0) {
                if (DatabaseHelper.getInstance().deleteLocks() >= 0) {
                    insertLocks = DatabaseHelper.getInstance().insertLocks(
                            locks) == locks.size();
                } else {
                    insertLocks = false;
                }
            } else {
                insertLocks = true;
            }
            if (lockGroups.size() > 0) {
                if (DatabaseHelper.getInstance().deleteLockGroups() >= 0) {
                    Tr069Log.info(TAG, "删除门锁分组信息成功，开始插入门锁分组数据...");
                    insertLockGroups = DatabaseHelper.getInstance()
                            .insertLockGroups(lockGroups) == lockGroups.size();
                } else {
                    insertLockGroups = false;
                }
            } else {
                insertLockGroups = true;
            }
            if (pmnDevices.size() > 0){
                if (DatabaseHelper.getInstance().deletePmnDevices() >= 0){
                    Tr069Log.info(TAG, "删除pmn中心管理机成功，开始插入中心管理机数据...");
                    if (DatabaseHelper.getInstance().insertPmnDevices(pmnDevices) != pmnDevices.size()) {
                        insertPmns = false;
                    }
                } else {
                    insertPmns = false;
                }
            }
        } catch (Exception e) {
            // An exception also clears insertPmns, so the failure branch below runs as well and
            // the listener gets 8800 and then 8801.
            notifyError(null, "8800", e.getMessage());
            e.printStackTrace();
            insertPmns = false;
        }

        // All six flags must hold for the new version to be stored.
        if (insertAreas && insertTerminals && insertLockGroups
                && insertDoorGroups && insertLocks && insertPmns) {
            Tr069Log.info(TAG, "下载配置成功!");
            markUpdating();
            if (!TextUtils.isEmpty(configVersion)) {
                saveSetting("key_config_version", configVersion);
                reportStatus("1", configVersion);
            }
        } else {
            Tr069Log.info(TAG, "下载配置失败!");
            logFailures(insertAreas, insertTerminals, insertLockGroups,
                    insertDoorGroups, insertLocks, insertPmns);
            clearUpdating();
            // The previously stored version, not the downloaded one, is reported with the failure
            // status.
            String configVersion = Prefs.getString(
                    "key_config_version", "0");
            notifyError(null, "8801", "下载配置失败!");
            reportStatus("0", configVersion);
        }

    }

    private void saveSetting(String key, String keyValue) {
        Prefs.putString(key, keyValue);
    }

    /**
     * Removes the dashes from a random UUID, leaving 32 hex characters, and keeps the first 10 as
     * the lock group id.
     */
    private String generateLockGroupId() {
        UUID uuid = UUID.randomUUID();
        String lockGroupId = uuid.toString().replaceAll("-", "");
        if (lockGroupId.length() >= 9) {
            lockGroupId = lockGroupId.substring(0, 10);
        }
        return lockGroupId;
    }

    private void clearUpdating() {
        updating = false;
    }

    private void markUpdating() {
        updating = true;
    }

    /**
     * Logs one error line for each table whose flag is false.
     */
    private void logFailures(boolean insertAreas, boolean insertTerminals,
                             boolean insertLockGroups, boolean insertDoorGroups,
                             boolean insertLocks, boolean insertPmn) {
        if (!insertAreas) {
            Tr069Log.error(TAG, "小区信息插入结果失败...");
        }
        if (!insertTerminals) {
            Tr069Log.error(TAG, "设备信息插入结果失败...");
        }
        if (!insertLockGroups) {
            Tr069Log.error(TAG, "门锁列表信息插入结果失败...");
        }
        if (!insertDoorGroups) {
            Tr069Log.error(TAG, "门组分组信息插入结果失败...");
        }
        if (!insertLocks) {
            Tr069Log.error(TAG, "门锁信息插入结果失败...");
        }
        if (!insertPmn){
            Tr069Log.error(TAG, "中心管理机信息插入结果失败...");
        }
    }

    /**
     * Ordinals are stored in TerminalModel, so the order of the constants determines the saved
     * values; NULL marks an unmapped type.
     */
    private enum AreaType {
        NULL, APARTMENT, UNIT, VILLA, BUILDING, REGION, AREA
    }
}
