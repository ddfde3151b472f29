/*
 * Stand-in server rules of the door module's API (com.ralmenix.lxj, Retrofit): every call posts
 * {header: {token, time_stamp}, body: {...}} and is answered in the module's ApiResponse form,
 * {"result": "0", "reason": "", ...fields} or {"result": code, "reason": message} (envelope "lxj").
 * The account is the one the header's token was handed to at authentication ("002": unknown token).
 * Rooms, bindings, invitations, indoor units, alternate phones and do-not-disturb settings live in
 * the store (data/door.json); the rules below read and change them. An account whose rooms were
 * bound or unbound hears of it from the platform a moment after the answer, as a SIP message to
 * its terminal (IntercomRules.push: type 1010002 bound, 1010001 unbound, with the rooms), which
 * makes the door module ask for its rooms again. Not the real server.
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Store;

public class DoorRules implements StubServer.Rules {

    private static final Random RANDOM = new Random();

    @Override
    public void register(StubServer server) {
        server.envelope("lxj", (result, code, message) -> {
            JsonObject answer = result != null && result.isJsonObject() ? result.getAsJsonObject().deepCopy() : new JsonObject();
            answer.addProperty("result", code == null ? "0" : code);
            answer.addProperty("reason", message == null ? "" : message);
            return answer;
        });

        server.rule("/lxjsdkApi/authentication", (req, store) -> {
            JsonObject user = body(req).getAsJsonObject("accountInfo");
            String userId = text(user, "userId");
            if (userId.isEmpty()) throw new Fail("101", "用户ID不能为空");
            JsonObject account = store.find("lxj_accounts", "userId", userId);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("userId", userId);
                account.addProperty("userAccount", "lxj" + text(user, "userPhone"));
                account.addProperty("password", Integer.toHexString(RANDOM.nextInt()));
                account.addProperty("status", "0");
                store.add("lxj_accounts", account);
            }
            account.addProperty("userName", text(user, "userName"));
            account.addProperty("userPhone", text(user, "userPhone"));
            account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject answer = new JsonObject();
            for (String f : new String[]{"userAccount", "password", "token", "status"}) answer.addProperty(f, text(account, f));
            return answer;
        });

        server.rule("/uums/servlet/getAllConfigsServlet", (req, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("serverConfigs", store.list("lxj_configs"));
            return answer;
        });

        server.rule("/tsms/servlet/queryBindAddress", (req, store) -> {
            String account = account(req, store);
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            for (JsonObject binding : store.findAll("lxj_bindings", "userAccount", account)) {
                JsonObject room = room(store, text(binding, "householdSerial"));
                JsonObject area = areas.get(text(room, "areaSerial"));
                if (area == null) {
                    area = new JsonObject();
                    for (String f : new String[]{"areaSerial", "areaName", "areaPhone"}) area.addProperty(f, text(room, f));
                    area.add("list", new JsonArray());
                    areas.put(text(room, "areaSerial"), area);
                }
                JsonObject entry = binding.deepCopy();
                entry.remove("userAccount");
                entry.addProperty("householdAddress", text(room, "householdAddress"));
                entry.addProperty("dedicatedNumber", text(room, "dedicatedNumber"));
                area.getAsJsonArray("list").add(entry);
            }
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            areas.values().forEach(list::add);
            answer.add("list", list);
            return answer;
        });

        // rooms the account manages (is main account of), by area, to hand to units and members;
        // householdCode "3" marks a room the property authorized
        server.rule("/vdcs_hori/servlet/queryDistributeRooms", (req, store) -> {
            String account = account(req, store);
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            for (JsonObject binding : store.findAll("lxj_bindings", "userAccount", account)) {
                if (!"1".equals(text(binding, "accountType"))) continue;
                JsonObject room = room(store, text(binding, "householdSerial"));
                JsonObject area = areas.computeIfAbsent(text(room, "areaSerial"), k -> {
                    JsonObject a = new JsonObject();
                    a.addProperty("areaSerial", text(room, "areaSerial"));
                    a.addProperty("areaName", text(room, "areaName"));
                    a.addProperty("appOpenType", text(room, "appOpenType"));
                    a.add("bindRooms", new JsonArray());
                    return a;
                });
                JsonObject br = new JsonObject();
                for (String f : new String[]{"householdSerial", "householdAddress", "householdCode"}) br.addProperty(f, text(room, f));
                area.getAsJsonArray("bindRooms").add(br);
            }
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            areas.values().forEach(list::add);
            answer.add("bindRoomsInfo", list);
            return answer;
        });

        // identity check: an application to the room's owner (relation or tenant); code "0" sent,
        // "1" refused (already a member or already applied)
        server.rule("/vdcs_hori/servlet/applySubAccount", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = required(b, "householdSerial", "请选择房屋");
            room(store, serial);
            for (JsonObject a : store.findAll("lxj_applications", "householdSerial", serial)) {
                if (account.equals(text(a, "userAccount"))) return code("1");
            }
            if (binding(store, account, serial) != null) return code("1");
            JsonObject application = new JsonObject();
            application.addProperty("userAccount", account);
            application.addProperty("householdSerial", serial);
            application.addProperty("userType", text(b, "userType"));
            application.addProperty("applyContent", text(b, "applyContent"));
            store.add("lxj_applications", application);
            return code("0");
        });

        // verification code texted to a phone (written to the log, no SMS here) once its picture
        // code is right; code "1" sent, "12" wrong picture code
        server.rule("/vdcs_hori/servlet/getRandomCode", (req, store) -> {
            String phone = required(body(req), "phone", "手机号码不能为空");
            JsonObject picture = store.find("lxj_pictures", "phone", phone);
            if (picture == null || !text(picture, "code").equals(text(body(req), "picRandom"))) {
                return code("12");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject entry = store.find("lxj_codes", "phone", phone);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("phone", phone);
                store.add("lxj_codes", entry);
            }
            entry.addProperty("code", code);
            System.err.println("stub: SMS to " + phone + ": " + code);
            JsonObject answer = new JsonObject();
            JsonArray rooms = new JsonArray();
            for (JsonObject room : store.findAll("lxj_rooms", "ownerPhone", phone)) rooms.add(text(room, "householdAddress"));
            answer.add("bindHouseoldInfoList", rooms);
            answer.addProperty("code", "1");
            return answer;
        });

        server.rule("/uums/servlet/checkRandomCodeServlet", (req, store) -> {
            JsonObject b = body(req);
            boolean right = codeMatches(store, text(b, "phone"), text(b, "randomCode"));
            JsonObject answer = code(right ? "1" : "0");
            answer.addProperty("phone", text(b, "phone"));
            return answer;
        });

        // a picture code for the phone (its text written to the log; no picture is drawn here)
        server.rule("/uums/servlet/getPicRandomServlet", (req, store) -> {
            String phone = required(body(req), "phone", "手机号码不能为空");
            String picture = Integer.toString(1000 + RANDOM.nextInt(9000));
            JsonObject entry = store.find("lxj_pictures", "phone", phone);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("phone", phone);
                store.add("lxj_pictures", entry);
            }
            entry.addProperty("code", picture);
            // each code its own serial and address: the app's image loader keeps a picture by address
            entry.addProperty("serial", store.newId());
            System.err.println("stub: picture code for " + phone + ": " + picture);
            JsonObject answer = new JsonObject();
            answer.addProperty("picRandomUrl", "http://127.0.0.1:" + server.port() + "/uums/picRandom.png?phone=" + phone + "&serial=" + text(entry, "serial"));
            return answer;
        });
        // the picture of the picture code of that serial (4 digits drawn as the property API's captcha)
        server.rule("/uums/picRandom.png", (req, store) -> {
            JsonObject entry = store.find("lxj_pictures", "serial", String.valueOf(req.param("serial")));
            if (entry == null) throw new StubServer.Fail("404", "no picture code");
            return java.util.Base64.getEncoder().encodeToString(CoreRules.png(text(entry, "code")));
        });

        // binds, as main account, every room whose owner phone is the phone the code was sent to;
        // code "0" bound, "1" no room of that phone, "2" wrong code, "3" nothing new
        server.rule("/vdcs_hori/servlet/bindRoomsManual", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String phone = required(b, "phone", "手机号码不能为空");
            if (!codeMatches(store, phone, text(b, "randomCode"))) return code("2");
            JsonArray success = new JsonArray();
            JsonArray fail = new JsonArray();
            for (JsonObject room : store.findAll("lxj_rooms", "ownerPhone", phone)) {
                String serial = text(room, "householdSerial");
                if (binding(store, account, serial) != null) {
                    fail.add(text(room, "householdAddress"));
                } else {
                    bind(store, account, serial, "1", "1");
                    success.add(text(room, "householdAddress"));
                }
            }
            JsonObject answer = code(success.size() > 0 ? "0" : fail.size() > 0 ? "3" : "1");
            if (success.size() > 0) notifyRooms(store, account, BOUND, success);
            answer.add("successRooms", success);
            answer.add("failRooms", fail);
            return answer;
        });

        // an owner's QR code is the room's serial (17 characters) and the room's QR key (6);
        // code "0" valid, "1" the account is bound to the room already, "7" not a room's code
        server.rule("/vdcs_hori/servlet/validQrcHouseholdInfo", (req, store) -> {
            String account = account(req, store);
            String data = text(body(req), "qrcHouseholdData");
            JsonObject room = data.length() == 23 ? store.find("lxj_rooms", "householdSerial", data.substring(0, 17)) : null;
            if (room == null || !data.substring(17).equals(text(room, "qrKey"))) return code("7");
            if (binding(store, account, text(room, "householdSerial")) != null) return code("1");
            JsonObject info = new JsonObject();
            info.addProperty("householdSerial", text(room, "householdSerial"));
            info.addProperty("householdName", text(room, "ownerName"));
            info.addProperty("householdContact", text(room, "ownerPhone"));
            info.addProperty("householdAddress", text(room, "householdAddress"));
            JsonObject owner = firstOwner(store, text(room, "householdSerial"));
            info.addProperty("manageAccount", owner == null ? "" : text(owner, "userAccount"));
            info.addProperty("bindInfoTip", owner == null ? "" : "该房屋已被绑定");
            JsonObject answer = code("0");
            answer.add("householdInfo", info);
            return answer;
        });

        // code "0" bound as owner, "1" no such room, "2" owner's name or phone wrong, "3" bound
        // already, "6" wrong verification code
        server.rule("/vdcs_hori/servlet/bindRoomsQrcCode", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            JsonObject room = store.find("lxj_rooms", "householdSerial", text(b, "householdSerial"));
            if (room == null) return code("1");
            if (!text(room, "ownerName").equals(text(b, "householdName"))
                    || !text(room, "ownerPhone").equals(text(b, "householdContact"))) {
                return code("2");
            }
            if (!codeMatches(store, text(b, "householdContact"), text(b, "randomCode"))) return code("6");
            if (binding(store, account, text(room, "householdSerial")) != null) return code("3");
            bind(store, account, text(room, "householdSerial"), "1", "1");
            notifyRooms(store, account, BOUND, rooms(text(room, "householdAddress")));
            return code("0");
        });

        // unbinding: a main account removes the listed sub-accounts, or itself when none is listed
        server.rule("/vdcs_hori/servlet/delSubAccount", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            JsonObject own = binding(store, account, serial);
            if (own == null) throw new Fail("202", "您未绑定该房屋");
            List<String> subs = strings(b, "subAccount");
            if (subs.isEmpty()) {
                store.remove("lxj_bindings", own);
                notifyRooms(store, account, UNBOUND, rooms(text(room(store, serial), "householdAddress")));
                return code("0");
            }
            if (!"1".equals(text(own, "accountType"))) return code("1");
            int removed = 0;
            for (String sub : subs) {
                for (JsonObject m : store.findAll("lxj_machines", "householdSerial", serial)) {
                    if (sub.equals(text(m, "subAccount"))) removed += store.remove("lxj_machines", m) ? 1 : 0;
                }
                JsonObject member = binding(store, sub, serial);
                if (member != null && store.remove("lxj_bindings", member)) {
                    removed++;
                    notifyRooms(store, sub, UNBOUND, rooms(text(room(store, serial), "householdAddress")));
                }
            }
            return code(removed == 0 ? "1" : "0");
        });

        // household: members and invitations of a room
        server.rule("/vdcs_hori/servlet/queryAllSubAccount", (req, store) -> {
            account(req, store);
            String serial = text(body(req), "householdSerial");
            JsonArray members = new JsonArray();
            for (JsonObject binding : store.findAll("lxj_bindings", "householdSerial", serial)) {
                JsonObject h = new JsonObject();
                h.addProperty("serial", serial);
                h.addProperty("subAccount", text(binding, "userAccount"));
                h.addProperty("householdAliasName", text(binding, "aliasName"));
                h.addProperty("userType", "1".equals(text(binding, "accountType")) ? "1" : text(binding, "accountIdentity"));
                h.addProperty("validDate", text(binding, "validDate"));
                h.addProperty("isAllowCall", "1");
                members.add(h);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", members);
            answer.add("invitationList", array(store.findAll("lxj_invitations", "householdSerial", serial)));
            return answer;
        });

        server.rule("/vdcs_hori/servlet/appInvitation", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            String phone = required(b, "phone", "手机号码不能为空");
            mainAccount(store, account, serial);
            // code "5" invited already, "6" a member already, "2" ten members and invitations
            for (JsonObject i : store.findAll("lxj_invitations", "householdSerial", serial)) {
                if (phone.equals(text(i, "phone"))) return code("5");
            }
            if (binding(store, "lxj" + phone, serial) != null) return code("6");
            if (store.findAll("lxj_bindings", "householdSerial", serial).size()
                    + store.findAll("lxj_invitations", "householdSerial", serial).size()
                    + store.findAll("lxj_machines", "householdSerial", serial).size() >= 10) {
                return code("2");
            }
            JsonObject invitation = new JsonObject();
            invitation.addProperty("householdSerial", serial);
            invitation.addProperty("phone", phone);
            invitation.addProperty("aliasName", text(b, "aliasName"));
            invitation.addProperty("accountIdentity", text(b, "userType"));
            invitation.addProperty("invitationState", "1");
            store.add("lxj_invitations", invitation);
            return invitationAnswer(room(store, serial), phone);
        });

        server.rule("/vdcs_hori/servlet/repeatAppInvitation", (req, store) -> {
            account(req, store);
            JsonObject b = body(req);
            JsonObject invitation = invitation(store, text(b, "householdSerial"), text(b, "phone"));
            invitation.addProperty("invitationState", "1");
            return invitationAnswer(room(store, text(b, "householdSerial")), text(b, "phone"));
        });

        server.rule("/vdcs_hori/servlet/removeInvitation", (req, store) -> {
            account(req, store);
            JsonObject b = body(req);
            store.remove("lxj_invitations", invitation(store, text(b, "householdSerial"), text(b, "phone")));
            return new JsonObject();
        });

        server.rule("/vdcs_hori/servlet/sendInvitationMsg", (req, store) -> {
            account(req, store);
            required(body(req), "phone", "手机号码不能为空");
            return code("0");
        });

        // a member's, an indoor unit's or an alternate phone's alias in a room
        server.rule("/vdcs_hori/servlet/updateAliasName", (req, store) -> {
            account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            String name = required(b, "aliasName", "名称不能为空");
            for (JsonObject m : store.findAll("lxj_machines", "householdSerial", serial)) {
                if (text(b, "account").equals(text(m, "subAccount"))) {
                    m.addProperty("householdAliasName", name);
                    return new JsonObject();
                }
            }
            for (JsonObject p : store.findAll("lxj_pstn", "householdSerial", serial)) {
                if (text(b, "account").equals(text(p, "pstn"))) {
                    p.addProperty("aliasName", name);
                    return new JsonObject();
                }
            }
            JsonObject member = binding(store, text(b, "account"), serial);
            if (member == null) throw new Fail("204", "成员不存在");
            member.addProperty("aliasName", name);
            return new JsonObject();
        });

        // do-not-disturb of every room of the account
        server.rule("/vdcs_hori/servlet/queryLocalNotDisturb", (req, store) -> {
            String account = account(req, store);
            JsonArray list = new JsonArray();
            for (JsonObject binding : store.findAll("lxj_bindings", "userAccount", account)) {
                String serial = text(binding, "householdSerial");
                JsonObject setting = forbiden(store, account, serial);
                JsonObject f = new JsonObject();
                f.addProperty("householdSerial", serial);
                f.addProperty("householdAddress", text(room(store, serial), "householdAddress"));
                f.addProperty("callStatus", setting == null ? "0" : text(setting, "callStatus"));
                f.addProperty("startTime", setting == null ? "-1" : text(setting, "startTime"));
                f.addProperty("endTime", setting == null ? "-1" : text(setting, "endTime"));
                list.add(f);
            }
            JsonObject answer = code("0");
            answer.add("list", list);
            return answer;
        });

        server.rule("/vdcs_hori/servlet/setLocalNotDisturb", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            if (binding(store, account, serial) == null) throw new Fail("202", "您未绑定该房屋");
            JsonObject setting = forbiden(store, account, serial);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("account", account);
                setting.addProperty("householdSerial", serial);
                store.add("lxj_forbiden", setting);
            }
            setting.addProperty("callStatus", text(b, "status"));
            setting.addProperty("startTime", text(b, "startTime"));
            setting.addProperty("endTime", text(b, "endTime"));
            return code("0");
        });

        // indoor units (family machines) of the main account's rooms
        server.rule("/vdcs_hori/servlet/queryAllHouseholdMachine", (req, store) -> {
            String account = account(req, store);
            JsonArray list = new JsonArray();
            for (JsonObject binding : store.findAll("lxj_bindings", "userAccount", account)) {
                if (!"1".equals(text(binding, "accountType"))) continue;
                JsonObject room = room(store, text(binding, "householdSerial"));
                for (JsonObject m : store.findAll("lxj_machines", "householdSerial", text(room, "householdSerial"))) {
                    JsonObject machine = m.deepCopy();
                    machine.addProperty("householdAddress", text(room, "householdAddress"));
                    machine.addProperty("areaName", text(room, "areaName"));
                    list.add(machine);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        server.rule("/vdcs_hori/servlet/bindHouseTerminal", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            mainAccount(store, account, serial);
            String terminal = required(b, "terminalSerial", "设备号不能为空");
            // code "0" bound, "1" the unit is bound already, "2" ten members and units
            if (store.find("lxj_machines", "subAccount", terminal) != null) return code("1");
            if (store.findAll("lxj_bindings", "householdSerial", serial).size()
                    + store.findAll("lxj_machines", "householdSerial", serial).size() >= 10) {
                return code("2");
            }
            JsonObject machine = new JsonObject();
            machine.addProperty("householdSerial", serial);
            machine.addProperty("subAccount", terminal);
            machine.addProperty("householdAliasName", text(b, "aliasName"));
            machine.addProperty("terminalName", text(room(store, serial), "householdAddress"));
            machine.addProperty("validDate", "2099-12-31");
            machine.addProperty("isAllowCall", "1");
            store.add("lxj_machines", machine);
            return code("0");
        });

        // alternate phones of a room
        server.rule("/vdcs_hori/servlet/queryPstnAllowCall", (req, store) -> {
            account(req, store);
            JsonObject answer = new JsonObject();
            answer.add("list", array(store.findAll("lxj_pstn", "householdSerial", text(body(req), "householdSerial"))));
            return answer;
        });

        server.rule("/vdcs_hori/servlet/addPstnAllowCall", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            mainAccount(store, account, serial);
            String pstn = required(b, "pstn", "号码不能为空");
            if (pstn(store, serial, pstn) != null) throw new Fail("701", "该号码已添加");
            JsonObject phone = new JsonObject();
            phone.addProperty("householdSerial", serial);
            phone.addProperty("pstn", pstn);
            phone.addProperty("aliasName", text(b, "aliasName"));
            phone.addProperty("type", text(b, "type"));
            phone.addProperty("isAllowCall", "0");
            store.add("lxj_pstn", phone);
            return new JsonObject();
        });

        // one phone of a room rings on calls; setting one clears the others
        server.rule("/vdcs_hori/servlet/setPstnAllowCall", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            mainAccount(store, account, serial);
            JsonObject target = pstn(store, serial, text(b, "pstn"));
            if (target == null) throw new Fail("702", "号码不存在");
            if ("1".equals(text(b, "isAllowCall"))) {
                for (JsonObject p : store.findAll("lxj_pstn", "householdSerial", serial)) p.addProperty("isAllowCall", "0");
            }
            target.addProperty("isAllowCall", text(b, "isAllowCall"));
            return new JsonObject();
        });

        server.rule("/vdcs_hori/servlet/delPstnAllowCall", (req, store) -> {
            String account = account(req, store);
            JsonObject b = body(req);
            String serial = text(b, "householdSerial");
            mainAccount(store, account, serial);
            int removed = 0;
            for (String number : strings(b, "pstn")) {
                JsonObject p = pstn(store, serial, number);
                if (p != null && store.remove("lxj_pstn", p)) removed++;
            }
            if (removed == 0) throw new Fail("702", "号码不存在");
            return new JsonObject();
        });

        // an owner's phone code: the owner's rooms the account may apply to join; code "0" with
        // the rooms, "1" no room of that phone, "5" the account is in all of them already
        server.rule("/vdcs_hori/servlet/validQrcPhone", (req, store) -> {
            String account = account(req, store);
            List<JsonObject> rooms = store.findAll("lxj_rooms", "ownerPhone", text(body(req), "qrcPhone"));
            if (rooms.isEmpty()) return code("1");
            JsonArray valid = new JsonArray();
            for (JsonObject room : rooms) {
                if (binding(store, account, text(room, "householdSerial")) != null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("householdAddress", text(room, "householdAddress"));
                r.addProperty("householdName", text(room, "ownerName"));
                r.addProperty("householdSerial", text(room, "householdSerial"));
                valid.add(r);
            }
            JsonObject answer = code(valid.size() == 0 ? "5" : "0");
            answer.add("validList", valid);
            return answer;
        });

        server.rule("/vdcs_hori/servlet/getOpenPassword", (req, store) -> {
            account(req, store);
            JsonObject room = room(store, text(body(req), "householdSerial"));
            JsonObject answer = new JsonObject();
            answer.addProperty("password", text(room, "openPassword"));
            return answer;
        });
    }

    // ---- helpers

    private static final int BOUND = 1010002, UNBOUND = 1010001;

    private static JsonArray rooms(String address) {
        JsonArray rooms = new JsonArray();
        rooms.add(address);
        return rooms;
    }

    /** The platform's message to the account's terminal that rooms (addresses) were bound or unbound, sent after the answer. */
    private static void notifyRooms(Store store, String account, int type, JsonArray rooms) {
        JsonObject content = new JsonObject();
        content.add("householdAddress", rooms);
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("content", content.toString());
        Thread later = new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            IntercomRules.push(store, account, message);
        }, "platform push");
        later.setDaemon(true);
        later.start();
    }

    private static JsonObject body(Request req) {
        JsonElement b = req.params.get("body");
        return b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String required(JsonObject o, String field, String message) throws Fail {
        String value = text(o, field).trim();
        if (value.isEmpty()) throw new Fail("100", message);
        return value;
    }

    private static List<String> strings(JsonObject o, String field) {
        List<String> values = new ArrayList<>();
        JsonElement e = o.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) values.add(v.getAsString());
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            values.add(e.getAsString());
        }
        return values;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject code(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    /** The account the request's token belongs to. */
    private static String account(Request req, Store store) throws Fail {
        JsonElement header = req.params.get("header");
        String token = header != null && header.isJsonObject() ? text(header.getAsJsonObject(), "token") : "";
        JsonObject account = token.isEmpty() ? null : store.find("lxj_accounts", "token", token);
        if (account == null) throw new Fail("002", "token无效");
        return text(account, "userAccount");
    }

    private static JsonObject room(Store store, String serial) throws Fail {
        JsonObject room = store.find("lxj_rooms", "householdSerial", serial);
        if (room == null) throw new Fail("404", "房屋不存在");
        return room;
    }

    private static JsonObject binding(Store store, String account, String serial) {
        for (JsonObject b : store.findAll("lxj_bindings", "householdSerial", serial)) {
            if (account.equals(text(b, "userAccount"))) return b;
        }
        return null;
    }

    private static JsonObject firstOwner(Store store, String serial) {
        for (JsonObject b : store.findAll("lxj_bindings", "householdSerial", serial)) {
            if ("1".equals(text(b, "accountType"))) return b;
        }
        return null;
    }

    private static void mainAccount(Store store, String account, String serial) throws Fail {
        JsonObject own = binding(store, account, serial);
        if (own == null || !"1".equals(text(own, "accountType"))) throw new Fail("203", "只有户主可以进行此操作");
    }

    private static void bind(Store store, String account, String serial, String accountType, String identity) {
        JsonObject binding = new JsonObject();
        binding.addProperty("userAccount", account);
        binding.addProperty("householdSerial", serial);
        binding.addProperty("accountType", accountType);
        binding.addProperty("accountIdentity", identity);
        binding.addProperty("areaOauthType", "1");
        binding.addProperty("valid", "1");
        binding.addProperty("validDate", "1".equals(accountType) ? "2099-12-31" : "2027-12-31");
        binding.addProperty("aliasName", "");
        store.add("lxj_bindings", binding);
    }

    private static boolean codeMatches(Store store, String phone, String code) {
        JsonObject entry = store.find("lxj_codes", "phone", phone);
        return entry != null && !code.isEmpty() && code.equals(text(entry, "code"));
    }

    private static JsonObject invitation(Store store, String serial, String phone) throws Fail {
        for (JsonObject i : store.findAll("lxj_invitations", "householdSerial", serial)) {
            if (phone.equals(text(i, "phone"))) return i;
        }
        throw new Fail("502", "邀请不存在");
    }

    private static JsonObject invitationAnswer(JsonObject room, String phone) {
        JsonObject answer = code("0");
        answer.addProperty("title", "邀请您加入" + text(room, "householdAddress"));
        answer.addProperty("shareContent", "邀请" + phone + "加入" + text(room, "householdAddress"));
        answer.addProperty("invitationDetail", text(room, "areaName") + text(room, "householdAddress"));
        answer.addProperty("imageUrl", "");
        answer.addProperty("targerLink", "");
        return answer;
    }

    private static JsonObject forbiden(Store store, String account, String serial) {
        for (JsonObject f : store.findAll("lxj_forbiden", "householdSerial", serial)) {
            if (account.equals(text(f, "account"))) return f;
        }
        return null;
    }

    private static JsonObject pstn(Store store, String serial, String number) {
        for (JsonObject p : store.findAll("lxj_pstn", "householdSerial", serial)) {
            if (number.equals(text(p, "pstn"))) return p;
        }
        return null;
    }
}
