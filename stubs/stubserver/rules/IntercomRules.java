/*
 * Stand-in server rules of the intercom's terminal configuration server: the XML
 * messages the terminal posts, <message><...><msgType>X</msgType></message>, answered in the
 * same form. A safe code, then a login whose token is md5(md5(password) + ":" + safeCode), then
 * the version check, the configuration download (SIP account, door numbers, door groups and
 * locks of the areas of its rooms) and the download report. The talkback accounts the door module's
 * authentication hands out (door.json's lxj_accounts) are these terminals' accounts, and the door
 * module's server configuration gives this server's address. The platform's SIP server (the SIP
 * stand-in, stubs/native/hlsip.c) is at sipProxy and this server's port, over UDP: the platform
 * sends the door module's pushes there as SIP MESSAGEs to a terminal's SIP account (push below),
 * e.g. a call record once a door station has reported its call (CallRecordRequest). Not the real
 * server.
 */
package stubserver.rules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

public class IntercomRules implements StubServer.Rules {

    /** Where the terminals find this server: the door module's server configuration hands it out. */
    private static final String CONFIG_KEY = "outerTalkbackSystemUrl";

    /** The platform's SIP server listens at this server's port number (UDP). */
    private static final int SIP_PORT = Integer.getInteger("stub.port", 18960);

    @Override
    public void register(StubServer server) {
        JsonObject config = new JsonObject();
        config.addProperty("key", CONFIG_KEY);
        config.addProperty("value", "http://127.0.0.1:" + Integer.getInteger("stub.port", 18960) + "/service/terminalHandle");
        server.store.list("lxj_configs").add(config);
        server.envelope("tr069", (result, code, message) -> code == null ? result.getAsString()
                : "<message><faultCode>" + code + "</faultCode><faultText>" + message + "</faultText></message>");
        server.rule("/service/terminalHandle", (req, store) -> {
            String body = new String(req.body, StandardCharsets.UTF_8);
            String type = field(body, "msgType");
            switch (type) {
                case "AuthcodeRequest":
                    return safeCode(store);
                case "AuthenticationRequest":
                    return authenticate(store, field(body, "userName"), field(body, "token"));
                case "ConfigInformRequest":
                    return inform(terminal(store, field(body, "dedicatedNumber")), field(body, "configVersion"));
                case "MobileDownloadConfigRequest":
                    return download(store, terminal(store, field(body, "dedicatedNumber")));
                case "ConfigUpdateNotifyRequest":
                    return report(store, field(body, "downloadStatus"), field(body, "configVersion"));
                case "CallRecordRequest":
                    return callRecord(store, body);
                default:
                    throw new StubServer.Fail("8800", "unknown msgType " + type);
            }
        });
    }

    private static String safeCode(StubServer.Store store) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        JsonObject issued = new JsonObject();
        issued.addProperty("safeCode", code);
        store.add("tr069SafeCodes", issued);
        return answer("AuthcodeRequestRsp", "<safeCode>" + code + "</safeCode>");
    }

    /** Each safe code serves one login; a wrong token or an unknown account fails with 8001. */
    private static String authenticate(StubServer.Store store, String account, String token) {
        JsonObject terminal = store.find("tr069Terminals", "account", account);
        if (terminal != null) {
            String hashed = md5(terminal.get("password").getAsString());
            for (JsonElement e : store.list("tr069SafeCodes")) {
                JsonObject issued = e.getAsJsonObject();
                if (md5(hashed + ":" + issued.get("safeCode").getAsString()).equals(token)) {
                    store.remove("tr069SafeCodes", issued);
                    terminal.addProperty("authenticated", true);
                    return answer("AuthenticationRequestRsp", fault("0", "OK") + "<platformCategory>1</platformCategory>");
                }
            }
        }
        return answer("AuthenticationRequestRsp", fault("8001", "鉴权失败"));
    }

    private static JsonObject terminal(StubServer.Store store, String account) throws StubServer.Fail {
        JsonObject terminal = store.find("tr069Terminals", "account", account);
        if (terminal == null || !terminal.has("authenticated")) {
            throw new StubServer.Fail("8003", "终端未鉴权");
        }
        return terminal;
    }

    /** Upgrade status 1 when the terminal's version differs from the current one. */
    private static String inform(JsonObject terminal, String version) {
        int upgrade = terminal.get("configVersion").getAsString().equals(version) ? 0 : 1;
        return answer("ConfigInformRequestRsp", fault("0", "OK") + "<upgradeStatus>" + upgrade + "</upgradeStatus>");
    }

    private static String download(StubServer.Store store, JsonObject terminal) {
        // the terminal's own area, then the areas of the rooms its account is bound to
        java.util.Set<String> areas = new java.util.LinkedHashSet<>(java.util.Collections.singleton(text(terminal, "areaSerial")));
        for (JsonObject binding : store.findAll("lxj_bindings", "userAccount", text(terminal, "account"))) {
            JsonObject room = store.find("lxj_rooms", "householdSerial", text(binding, "householdSerial"));
            if (room != null) areas.add(text(room, "areaSerial"));
        }
        StringBuilder xml = new StringBuilder("<message>");
        String[][] simple = {{"VERSION", "configVersion"}, {"SIP_ACCOUNT", "sipAccount"}, {"SIP_PASSWORD", "sipPassword"},
                {"SIP_DOMAIN", "sipDomain"}, {"SIP_PROXY", "sipProxy"}, {"SIP_BACKUP_PORT", "sipBackupPort"}, {"CIF_RATE", "cifRate"}, {"TERMINAL_NAME", "terminalName"},
                {"DEDICATED_NUMBER", "dedicatedNumber"}};
        for (String[] s : simple) {
            xml.append('<').append(s[0]).append('>').append(text(terminal, s[1])).append("</").append(s[0]).append('>');
        }
        xml.append("<SIP_PROXY_PORT>").append(SIP_PORT).append("</SIP_PROXY_PORT>");
        for (String area : areas) for (JsonObject entry : store.findAll("tr069Entries", "areaSerial", area)) {
            xml.append("<ENTRY Type=\"").append(text(entry, "type")).append("\" Code=\"").append(text(entry, "code"))
                    .append("\" ImsAccount=\"").append(text(entry, "imsAccount")).append("\" Cornet=\"").append(text(entry, "cornet"))
                    .append("\" AreaSerial=\"").append(area).append("\" AreaName=\"").append(text(entry, "areaName"))
                    .append("\" Name=\"").append(text(entry, "name")).append("\" LocationName=\"").append(text(entry, "locationName"))
                    .append("\" SmallName=\"").append(text(entry, "smallName")).append("\" DoorGroup=\"").append(text(entry, "doorGroup"))
                    .append("\"/>");
        }
        for (String area : areas) for (JsonObject group : store.findAll("tr069DoorGroups", "areaSerial", area)) {
            xml.append("<DoorGroup Id=\"").append(text(group, "id")).append("\" Name=\"").append(text(group, "name"))
                    .append("\" AreaSerial=\"").append(area).append("\">");
            for (JsonElement lg : group.getAsJsonArray("lockGroups")) {
                JsonObject lockGroup = lg.getAsJsonObject();
                xml.append("<LockGroup Name=\"").append(text(lockGroup, "name")).append("\" Type=\"").append(text(lockGroup, "type"))
                        .append("\" Show=\"").append(text(lockGroup, "show")).append("\">");
                for (JsonElement l : lockGroup.getAsJsonArray("locks")) {
                    JsonObject lock = l.getAsJsonObject();
                    xml.append("<Lock Name=\"").append(text(lock, "name")).append("\" Number=\"").append(text(lock, "number"))
                            .append("\" Show=\"").append(text(lock, "show")).append("\" IsExit=\"").append(text(lock, "exit"))
                            .append("\" DeviceCode=\"").append(text(lock, "deviceCode")).append("\"/>");
                }
                xml.append("</LockGroup>");
            }
            xml.append("</DoorGroup>");
        }
        return xml.append("</message>").toString();
    }

    private static String report(StubServer.Store store, String status, String version) {
        JsonObject report = new JsonObject();
        report.addProperty("downloadStatus", status);
        report.addProperty("configVersion", version);
        store.add("tr069Reports", report);
        return answer("ConfigUpdateNotifyRequestRsp", fault("0", "OK"));
    }

    /**
     * A door station's report of a call it made (deviceCode: its number; calledNumber: the SIP
     * account it called; callTime in epoch seconds; isAnswer; duration in seconds): the platform
     * keeps the record, named after the station's entry, and pushes it (type 1010014) to the
     * called terminal's account. 8004: no station of that number; 8005: no terminal of that account.
     */
    private static String callRecord(StubServer.Store store, String body) {
        JsonObject entry = store.find("tr069Entries", "code", field(body, "deviceCode"));
        if (entry == null || field(body, "deviceCode").isEmpty()) return answer("CallRecordRequestRsp", fault("8004", "未知设备"));
        JsonObject terminal = store.find("tr069Terminals", "sipAccount", field(body, "calledNumber"));
        if (terminal == null) return answer("CallRecordRequestRsp", fault("8005", "未知号码"));
        boolean answered = "1".equals(field(body, "isAnswer"));
        JsonObject record = new JsonObject();
        record.addProperty("organizationSeq", text(entry, "areaSerial"));
        record.addProperty("areaName", text(entry, "areaName"));
        record.addProperty("terminalName", text(entry, "name"));
        record.addProperty("answerAccount", answered ? text(terminal, "account") : "");
        record.addProperty("answerType", "");
        record.addProperty("isAnswer", answered ? "1" : "0");
        record.addProperty("duration", answered ? field(body, "duration") : "0");
        record.addProperty("callTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.parseLong(field(body, "callTime")) * 1000)));
        JsonObject kept = record.deepCopy();
        kept.addProperty("account", text(terminal, "account"));
        store.add("tr069CallRecords", kept);
        JsonObject message = new JsonObject();
        message.addProperty("type", 1010014);
        message.addProperty("content", record.toString());
        push(store, text(terminal, "account"), message);
        return answer("CallRecordRequestRsp", fault("0", "OK"));
    }

    /**
     * The platform's push to the door module of ACCOUNT's terminal: a SIP MESSAGE to the
     * terminal's SIP account through the SIP server (UDP at sipProxy, SIP_PORT), its body the
     * pushInfo the module's parser reads (msgType accesssdkoperatereq, content the JSON).
     * The SIP server's status (200 delivered, 404 not registered), or 0 for no terminal or no answer.
     */
    static int push(StubServer.Store store, String account, JsonObject content) {
        JsonObject terminal = store.find("tr069Terminals", "account", account);
        if (terminal == null) return 0;
        String to = "sip:" + text(terminal, "sipAccount") + "@" + text(terminal, "sipDomain");
        String xml = "<pushInfo><msgType>accesssdkoperatereq</msgType><content>"
                + content.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</content></pushInfo>";
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        String request = "MESSAGE " + to + " SIP/2.0\r\nFrom: <sip:platform@" + text(terminal, "sipDomain") + ">\r\nTo: <" + to
                + ">\r\nCall-ID: " + UUID.randomUUID() + "\r\nCSeq: 1 MESSAGE\r\nContent-Type: application/xml\r\nContent-Length: "
                + body.length + "\r\n\r\n" + xml;
        int status = 0;
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] packet = request.getBytes(StandardCharsets.UTF_8);
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(text(terminal, "sipProxy")), SIP_PORT));
            DatagramPacket reply = new DatagramPacket(new byte[512], 512);
            socket.receive(reply);
            Matcher m = Pattern.compile("^SIP/2.0 (\\d+)").matcher(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
            if (m.find()) status = Integer.parseInt(m.group(1));
        } catch (java.io.IOException e) {
            // no SIP server answering (the app has not registered yet)
        }
        System.err.println("stub: SIP MESSAGE to " + to + " " + content + " -> " + status);
        return status;
    }

    private static String answer(String type, String fields) {
        return "<message><msgType>" + type + "</msgType>" + fields + "</message>";
    }

    private static String fault(String code, String text) {
        return "<faultCode>" + code + "</faultCode><faultText>" + text + "</faultText>";
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
