/*
 * Stand-in server rules of the intercom's terminal configuration server (job 13): the XML
 * messages the terminal posts, <message><...><msgType>X</msgType></message>, answered in the
 * same form. A safe code, then a login whose token is md5(md5(password) + ":" + safeCode), then
 * the version check, the configuration download (SIP account, door numbers, door groups and
 * locks of the terminal's area) and the download report. The talkback accounts the door module's
 * authentication hands out (door.json's lxj_accounts) are these terminals' accounts, and the door
 * module's server configuration gives this server's address. Not the real server.
 */
package stubserver.rules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

public class IntercomRules implements StubServer.Rules {

    /** Where the terminals find this server: the door module's server configuration hands it out. */
    private static final String CONFIG_KEY = "outerTalkbackSystemUrl";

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
        String area = terminal.get("areaSerial").getAsString();
        StringBuilder xml = new StringBuilder("<message>");
        String[][] simple = {{"VERSION", "configVersion"}, {"SIP_ACCOUNT", "sipAccount"}, {"SIP_PASSWORD", "sipPassword"},
                {"SIP_DOMAIN", "sipDomain"}, {"SIP_PROXY", "sipProxy"}, {"SIP_PROXY_PORT", "sipProxyPort"},
                {"SIP_BACKUP_PORT", "sipBackupPort"}, {"CIF_RATE", "cifRate"}, {"TERMINAL_NAME", "terminalName"},
                {"DEDICATED_NUMBER", "dedicatedNumber"}};
        for (String[] s : simple) {
            xml.append('<').append(s[0]).append('>').append(text(terminal, s[1])).append("</").append(s[0]).append('>');
        }
        for (JsonObject entry : store.findAll("tr069Entries", "areaSerial", area)) {
            xml.append("<ENTRY Type=\"").append(text(entry, "type")).append("\" Code=\"").append(text(entry, "code"))
                    .append("\" ImsAccount=\"").append(text(entry, "imsAccount")).append("\" Cornet=\"").append(text(entry, "cornet"))
                    .append("\" AreaSerial=\"").append(area).append("\" AreaName=\"").append(text(entry, "areaName"))
                    .append("\" Name=\"").append(text(entry, "name")).append("\" LocationName=\"").append(text(entry, "locationName"))
                    .append("\" SmallName=\"").append(text(entry, "smallName")).append("\" DoorGroup=\"").append(text(entry, "doorGroup"))
                    .append("\"/>");
        }
        for (JsonObject group : store.findAll("tr069DoorGroups", "areaSerial", area)) {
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
