/*
 * Stand-in server rules for registering and finding a password: the SMS gateway stand-in
 * hands out a 4-digit code per phone and purpose (kept in the store's "smscodes" and written to
 * standard error, where a person reads it as from a phone), registration checks the code and
 * creates the user with the password as the app sends it (upper-case MD5 hex, field "pwd") and the
 * default community, profile completion binds the house whose 10-character validation code the
 * user gives, the password reset checks the code again (a change from the security centre, the
 * signed-in user's own token) and stores the new password, and the SMS
 * login checks a "login" code and hands out a new token. The
 * picture code (captcha) the screens show after failed tries is a PNG of 4 digits drawn here; a
 * request that sends a picture code must send the last one drawn.
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.StubServer;

public class CoreRules implements StubServer.Rules {

    private final SecureRandom random = new SecureRandom();

    /** Digits 0-9 as 3x5 pixel glyphs, one row of 3 bits a digit of the number. */
    private static final int[][] GLYPHS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    @Override
    public void register(StubServer server) {
        server.envelope("png", (result, code, message) ->
                code == null ? Base64.getDecoder().decode(result.getAsString()) : message);
        server.rule("/app/captcha", (req, store) -> {
            String text = String.format("%04d", random.nextInt(10000));
            JsonObject captcha = new JsonObject();
            captcha.addProperty("code", text);
            store.put("captcha", captcha);
            System.err.println("stub: picture code: " + text);
            return Base64.getEncoder().encodeToString(png(text));
        });
        server.rule("smsvalidatorapi", (req, store) -> {
            String phone = required(req, "phone", "请输入手机号");
            checkPictureCode(store, req.param("imgvalidator"));
            String type = req.param("type");
            JsonObject user = store.find("users", "phone", phone);
            boolean forNewPhone = "register".equals(type) || "modifyphone".equals(type);
            if (forNewPhone && user != null) throw new StubServer.Fail("1001", "该手机号已注册");
            if (!forNewPhone && user == null) throw new StubServer.Fail("1002", "该手机号未注册");
            String code = String.format("%04d", random.nextInt(10000));
            JsonObject sms = smsCode(store, phone, type);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phone", phone);
                sms.addProperty("type", type);
                store.add("smscodes", sms);
            }
            sms.addProperty("code", code);
            System.err.println("stub: sms code for " + phone + " (" + type + "): " + code);
            return new JsonObject();
        });
        server.rule("registerfinishapi", (req, store) -> {
            String phone = required(req, "phone", "请输入手机号");
            checkPictureCode(store, req.param("imgvalidator"));
            checkCode(store, phone, "register", req.param("vcode"));
            if (store.find("users", "phone", phone) != null) throw new StubServer.Fail("1001", "该手机号已注册");
            JsonObject user = new JsonObject();
            String uid = store.newId();
            while (store.find("users", "uid", uid) != null) uid = store.newId();
            user.addProperty("uid", uid);
            user.addProperty("phone", phone);
            user.addProperty("pwd", required(req, "pwd", "请设置密码").toUpperCase());
            user.addProperty("nickname", "");
            user.addProperty("sex", "");
            user.addProperty("headphoto", "");
            user.addProperty("integralnum", "0");
            user.addProperty("integraltotal", "0");
            user.addProperty("integrallastthreshold", "0");
            user.addProperty("integralnextthreshold", "1000");
            user.addProperty("currentlevel", "1");
            user.addProperty("ishouseowner", "0");
            user.addProperty("registerdate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            user.addProperty("sendcommentnum", String.valueOf(store.findAll("circles", "userid", uid).size()));
            user.addProperty("followcommentnum", String.valueOf(store.findAll("circlecomments", "suserid", uid).size()));
            user.addProperty("token", newToken());
            JsonArray houses = new JsonArray();
            houses.add(defaultCommunity(store));
            user.add("houses", houses);
            store.add("users", user);
            store.remove("smscodes", smsCode(store, phone, "register"));
            return publicView(user);
        });
        server.rule("loginbysmsvalidator", (req, store) -> {
            String phone = required(req, "phone", "请输入手机号");
            JsonObject user = LoginRules.user(store, phone);
            checkPictureCode(store, req.param("imgvalidator"));
            checkCode(store, phone, "login", req.param("smsvalidator"));
            store.remove("smscodes", smsCode(store, phone, "login"));
            user.addProperty("token", newToken());
            return publicView(user);
        });
        server.rule("registermsgperfectbyhousecodeapi", (req, store) -> {
            JsonObject user = signedIn(req, store);
            JsonObject house = store.find("housecodes", "code", req.param("housevalidatecode"));
            if (house == null) throw new StubServer.Fail("1005", "房产验证码错误");
            JsonObject bound = house.deepCopy();
            bound.remove("code");
            bound.remove("id");
            bound.addProperty("revid", store.newId());
            bound.addProperty("isbound", "Y");
            JsonArray houses = new JsonArray();
            houses.add(bound);
            for (JsonElement e : user.getAsJsonArray("houses")) {
                JsonObject h = e.getAsJsonObject();
                if (h.has("houseid") && !h.get("houseid").getAsString().equals(bound.get("houseid").getAsString())) houses.add(h);
            }
            user.add("houses", houses);
            user.addProperty("ishouseowner", "1");
            user.addProperty("nickname", req.param("nickname"));
            user.addProperty("sex", req.param("sex"));
            if (req.param("headphoto") != null) user.addProperty("headphoto", req.param("headphoto"));
            return publicView(user);
        });
        server.rule("pwdfindvalidateapi", (req, store) -> {
            String phone = required(req, "phone", "请输入手机号");
            LoginRules.user(store, phone);
            checkPictureCode(store, req.param("imgvalidator"));
            checkCode(store, phone, "returnpwd", req.param("vcode"));
            return new JsonObject();
        });
        server.rule("pwdfindfinishapi", (req, store) -> {
            String phone = required(req, "phone", "请输入手机号");
            JsonObject user = LoginRules.user(store, phone);
            // The security centre sends "rsun" for the signed-in user's own phone, who gave the
            // old password there; a password found again needs the SMS code.
            boolean signedInChange = "rsun".equals(req.param("vcode"))
                    && signedIn(req, store).get("uid").getAsString().equals(user.get("uid").getAsString());
            if (!signedInChange) checkCode(store, phone, "returnpwd", req.param("vcode"));
            user.addProperty("pwd", required(req, "pwd", "请设置密码").toUpperCase());
            user.remove("token");
            if (!signedInChange) store.remove("smscodes", smsCode(store, phone, "returnpwd"));
            return new JsonObject();
        });
    }

    /** The user as the app reads it: without the passwords. */
    static JsonObject publicView(JsonObject user) {
        JsonObject out = LoginRules.publicView(user);
        out.remove("pwd");
        return out;
    }

    public static JsonObject smsCode(StubServer.Store store, String phone, String type) {
        for (JsonObject sms : store.findAll("smscodes", "phone", phone)) {
            if (sms.has("type") && sms.get("type").getAsString().equals(String.valueOf(type))) return sms;
        }
        return null;
    }

    static void checkCode(StubServer.Store store, String phone, String type, String code) throws StubServer.Fail {
        JsonObject sms = smsCode(store, phone, type);
        if (sms == null || code == null || !code.equals(sms.get("code").getAsString())) {
            throw new StubServer.Fail("1003", "验证码错误");
        }
    }

    /** A picture code, when one is sent, must be the last one drawn. */
    static void checkPictureCode(StubServer.Store store, String sent) throws StubServer.Fail {
        if (sent == null || sent.isEmpty()) return;
        JsonElement captcha = store.get("captcha");
        if (captcha == null || !sent.equalsIgnoreCase(captcha.getAsJsonObject().get("code").getAsString())) {
            throw new StubServer.Fail("1006", "图片验证码错误");
        }
    }

    /** The text as a PNG: each glyph pixel a 4x4 dark square on white, 2 pixels of margin. */
    static byte[] png(String text) {
        int scale = 4, width = (text.length() * 4 + 1) * scale, height = 7 * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int gx = x / scale - 1, gy = y / scale - 1, digit = gx / 4, column = gx % 4;
                boolean dark = gx >= 0 && gy >= 0 && gy < 5 && digit < text.length() && column < 3
                        && (GLYPHS[text.charAt(digit) - '0'][gy] >> (2 - column) & 1) == 1;
                raw.write(dark ? 0 : 255);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 0)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The user the request's UID and TOKEN (sent with every property API request) belong to. */
    static JsonObject signedIn(StubServer.Request req, StubServer.Store store) throws StubServer.Fail {
        JsonObject user = store.find("users", "uid", String.valueOf(req.param("UID")));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(req.param("TOKEN"))) {
            throw new StubServer.Fail("1007", "登录已失效，请重新登录");
        }
        return user;
    }

    /** The default community of a new user: not bound to a house yet. */
    static JsonObject defaultCommunity(StubServer.Store store) {
        JsonObject community = store.get("defaultcommunity").getAsJsonObject().getAsJsonObject("community").deepCopy();
        community.addProperty("isbound", "N");
        return community;
    }

    static String required(StubServer.Request req, String name, String message) throws StubServer.Fail {
        String value = req.param(name);
        if (value == null || value.isEmpty()) throw new StubServer.Fail("1000", message);
        return value;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
