/*
 * Stand-in server rules for the home page's communities, binding and unbinding houses, the mine
 * screens (profile fields, phone, points, prizes, following, push setting) and the messages. The user
 * is the one the request's UID and TOKEN belong to; lists of a user's rows page by rid like the app
 * asks (pidt, pnum).
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class ScreensRules implements StubServer.Rules {

    /** The profile fields the mine screens may change, by the type name the app sends. */
    static final List<String> EDITABLE = Arrays.asList("nickname", "sex", "idcard", "headphoto");

    @Override
    public void register(StubServer server) {
        server.rule("homepagecommunityapi", (req, store) -> {
            JsonArray communitys = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : houses(user(store, req))) {
                JsonObject house = e.getAsJsonObject();
                String id = text(house, "communityid");
                if (seen.contains(id)) continue;
                seen.add(id);
                JsonObject c = new JsonObject();
                c.addProperty("communityid", id);
                c.addProperty("communityname", text(house, "communityname"));
                c.addProperty("communitycode", text(house, "communitycode"));
                c.addProperty("communitytel", text(house, "communitytel"));
                c.addProperty("isbound", text(house, "isbound"));
                JsonObject prefix = store.find("communityprefixes", "communityid", id);
                c.addProperty("communityprefix", prefix == null ? "" : text(prefix, "communityprefix"));
                c.addProperty("cityname", prefix == null ? "" : text(prefix, "communityprefix"));
                communitys.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("communitys", communitys);
            return out;
        });
        // The community's modules in the store's order, its notices first: the app marks the first module for new notices.
        server.rule("homepagemoduleapi", (req, store) -> {
            JsonArray modules = new JsonArray();
            JsonArray others = new JsonArray();
            String community = req.param("COMMUNITYID");
            for (JsonElement e : store.list("homemodules")) {
                if (community != null && !community.isEmpty() && !community.equals(text(e.getAsJsonObject(), "COMMUNITYID"))) continue;
                ("noticemodule".equals(text(e.getAsJsonObject(), "modulecode")) ? modules : others).add(e);
            }
            modules.addAll(others);
            JsonObject out = new JsonObject();
            out.add("modules", modules);
            out.addProperty("total", modules.size());
            return out;
        });
        // Y when the community has a notice dated after the time sent (the last notice read; -1 none read yet).
        server.rule("isnewnoticeapi", (req, store) -> {
            String time = req.param("time");
            String isnew = "N";
            for (JsonObject notice : store.findAll("notices", "communityid", req.param("COMMUNITYID"))) {
                if (time == null || "-1".equals(time) || text(notice, "ndate").compareTo(time) > 0) isnew = "Y";
            }
            JsonObject out = new JsonObject();
            out.addProperty("isnew", isnew);
            return out;
        });
        server.rule("communitycodeboundapi", (req, store) -> {
            JsonObject user = user(store, req);
            JsonObject code = store.find("housecodes", "code", req.param("housevcode"));
            if (code == null) throw new StubServer.Fail("1005", "房产验证码错误");
            String houseId = text(code, "houseid");
            for (JsonElement e : houses(user)) {
                if (houseId.equals(text(e.getAsJsonObject(), "houseid"))) throw new StubServer.Fail("1006", "已绑定该房产");
            }
            JsonObject house = code.deepCopy();
            house.remove("code");
            house.remove("id");
            house.addProperty("revid", store.newId());
            house.addProperty("isbound", "Y");
            houses(user).add(house);
            user.addProperty("ishouseowner", "1");
            return publicView(user);
        });
        // A proof of ownership (house certificate and ID card photos, by their bucket keys) waits for the office's check.
        server.rule("communitycerboundapi", (req, store) -> {
            JsonObject cert = new JsonObject();
            cert.addProperty("uid", text(user(store, req), "uid"));
            cert.addProperty("communityid", req.param("communityid"));
            cert.add("housecerphotos", req.params.get("housecerphotos"));
            cert.add("idcardphotos", req.params.get("idcardphotos"));
            store.add("certifications", cert);
            JsonObject out = new JsonObject();
            out.addProperty("result", "提交成功，请等待物业审核");
            return out;
        });
        server.rule("communityboundlistapi", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : houses(user(store, req))) {
                JsonObject house = e.getAsJsonObject();
                JsonObject h = new JsonObject();
                for (String f : new String[]{"houseid", "housename", "communityid", "communityname"}) {
                    h.addProperty(f, text(house, f));
                }
                h.addProperty("communityphoto", "");
                JsonObject code = store.find("housecodes", "houseid", text(house, "houseid"));
                h.addProperty("housevcode", code == null ? "" : text(code, "code"));
                JsonArray users = new JsonArray();
                for (JsonObject member : members(store, text(house, "houseid"))) {
                    JsonObject u = new JsonObject();
                    u.addProperty("userid", text(member, "uid"));
                    u.addProperty("username", text(member, "nickname"));
                    u.addProperty("userphone", text(member, "phone"));
                    u.addProperty("userphoto", text(member, "headphoto"));
                    u.addProperty("userregisterdate", text(member, "registerdate"));
                    users.add(u);
                }
                h.add("users", users);
                out.add(h);
            }
            JsonObject result = new JsonObject();
            result.add("houses", out);
            return result;
        });
        server.rule("communityrelieveboundapi", (req, store) -> {
            user(store, req);
            JsonObject member = store.find("users", "uid", req.param("userid"));
            if (member == null) throw new StubServer.Fail("0001", "用户不存在");
            JsonArray houses = houses(member);
            for (int i = 0; i < houses.size(); i++) {
                if (text(houses.get(i).getAsJsonObject(), "houseid").equals(req.param("houseid"))) {
                    houses.remove(i);
                    return new JsonObject();
                }
            }
            throw new StubServer.Fail("1007", "该成员未绑定此房产");
        });
        // Whether the signed-in user is sent push messages (Y/N), as the settings screen's switch sets it.
        server.rule("settingpushapi", (req, store) -> {
            user(store, req).addProperty("ispush", req.param("ispush"));
            return new JsonObject();
        });
        server.rule("minemodifyapi", (req, store) -> {
            JsonObject user = user(store, req);
            String type = req.param("type");
            String value = req.param("value");
            if (type == null || !EDITABLE.contains(type)) throw new StubServer.Fail("1008", "不支持修改该项");
            if (value == null || value.trim().isEmpty()) throw new StubServer.Fail("1009", "内容不能为空");
            user.addProperty(type, value.trim());
            return new JsonObject();
        });
        server.rule("minephonemodifyapi", (req, store) -> {
            JsonObject user = user(store, req);
            String phone = req.param("phone");
            if (phone == null || phone.trim().isEmpty()) throw new StubServer.Fail("1009", "请输入手机号");
            if (store.find("users", "phone", phone) != null) throw new StubServer.Fail("1001", "该手机号已注册");
            CoreRules.checkCode(store, phone, "modifyphone", req.param("vcode"));
            store.remove("smscodes", CoreRules.smsCode(store, phone, "modifyphone"));
            user.addProperty("phone", phone);
            return new JsonObject();
        });
        server.rule("mineintegrallistapi", (req, store) -> paged(store, req, "integrals", null));
        server.rule("minelotterylistapi", (req, store) -> paged(store, req, "lotterys", null));
        server.rule("messagetypelistapi", (req, store) -> paged(store, req, "messages", req.param("type")));
        server.rule("messagetypenumapi", (req, store) -> {
            String uid = text(user(store, req), "uid");
            List<String> types = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            for (JsonObject m : store.findAll("messages", "UID", uid)) {
                if (!"N".equals(text(m, "isread"))) continue;
                int i = types.indexOf(text(m, "type"));
                if (i < 0) {
                    types.add(text(m, "type"));
                    counts.add(1);
                } else {
                    counts.set(i, counts.get(i) + 1);
                }
            }
            JsonArray messages = new JsonArray();
            for (int i = 0; i < types.size(); i++) {
                JsonObject n = new JsonObject();
                n.addProperty("type", types.get(i));
                n.addProperty("messagenum", String.valueOf(counts.get(i)));
                messages.add(n);
            }
            JsonObject out = new JsonObject();
            out.add("messages", messages);
            return out;
        });
        server.rule("messagecleannumapi", (req, store) -> {
            String uid = text(user(store, req), "uid");
            for (JsonObject m : store.findAll("messages", "UID", uid)) {
                if (text(m, "type").equals(req.param("type"))) m.addProperty("isread", "Y");
            }
            return new JsonObject();
        });
        server.rule("searchuserlistapi", (req, store) -> {
            JsonObject self = user(store, req);
            String key = req.param("nickname");
            if (key == null || key.trim().isEmpty()) throw new StubServer.Fail("1009", "请输入搜索内容");
            key = key.trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (text(u, "uid").equals(text(self, "uid"))) continue;
                if (!text(u, "nickname").toLowerCase().contains(key) && !text(u, "phone").contains(key)) continue;
                JsonObject f = new JsonObject();
                f.addProperty("userid", text(u, "uid"));
                f.addProperty("nickname", text(u, "nickname"));
                f.addProperty("phone", text(u, "phone"));
                f.addProperty("headphoto", text(u, "headphoto"));
                JsonArray houses = houses(u);
                f.addProperty("communityname", houses.size() == 0 ? "" : text(houses.get(0).getAsJsonObject(), "communityname"));
                list.add(f);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.rule("mineattentionlistapi", (req, store) -> {
            String uid = text(user(store, req), "uid");
            JsonArray attents = new JsonArray();
            for (JsonObject follow : store.findAll("follows", "UID", uid)) {
                JsonObject u = store.find("users", "uid", text(follow, "userid"));
                if (u == null) continue;
                JsonObject a = new JsonObject();
                a.addProperty("userid", text(u, "uid"));
                a.addProperty("nickname", text(u, "nickname"));
                a.addProperty("phone", text(u, "phone"));
                a.addProperty("photo", text(u, "headphoto"));
                attents.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("attents", attents);
            return out;
        });
        server.rule("mineattentionapi", (req, store) -> {
            String uid = text(user(store, req), "uid");
            String target = req.param("userid");
            if (target == null || store.find("users", "uid", target) == null) throw new StubServer.Fail("0001", "用户不存在");
            if (target.equals(uid)) throw new StubServer.Fail("1010", "不能关注自己");
            JsonObject existing = null;
            for (JsonObject follow : store.findAll("follows", "UID", uid)) {
                if (target.equals(text(follow, "userid"))) existing = follow;
            }
            if ("Y".equals(req.param("type"))) {
                if (existing == null) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("UID", uid);
                    follow.addProperty("userid", target);
                    store.add("follows", follow);
                }
            } else if (existing != null) {
                store.remove("follows", existing);
            }
            return new JsonObject();
        });
    }

    /** The signed-in user: the one the request's UID and TOKEN belong to. */
    static JsonObject user(StubServer.Store store, StubServer.Request req) throws StubServer.Fail {
        return CoreRules.signedIn(req, store);
    }

    static JsonArray houses(JsonObject user) {
        if (!user.has("houses") || !user.get("houses").isJsonArray()) user.add("houses", new JsonArray());
        return user.getAsJsonArray("houses");
    }

    /** Every user bound to the house. */
    static List<JsonObject> members(StubServer.Store store, String houseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            for (JsonElement h : houses(e.getAsJsonObject())) {
                if (houseId.equals(text(h.getAsJsonObject(), "houseid"))) {
                    out.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return out;
    }

    /**
     * The user's rows of a collection (of one type when type is given), newest rid first; pidt -1
     * (or none) starts at the top, else the page starts after the row pidt; pnum rows at most.
     */
    static JsonObject paged(StubServer.Store store, StubServer.Request req, String collection, String type) throws StubServer.Fail {
        String uid = text(user(store, req), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.findAll(collection, "UID", uid)) {
            if (type == null || type.equals(text(row, "type"))) rows.add(row);
        }
        rows.sort((a, b) -> text(b, "rid").compareTo(text(a, "rid")));
        String pidt = req.param("pidt");
        int size = 15;
        try {
            size = Integer.parseInt(req.param("pnum"));
        } catch (NumberFormatException e) {
            // the app's default page
        }
        JsonArray page = new JsonArray();
        for (JsonObject row : rows) {
            if (pidt != null && !"-1".equals(pidt) && !pidt.isEmpty() && text(row, "rid").compareTo(pidt) >= 0) continue;
            if (page.size() == size) break;
            page.add(row.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add(collection, page);
        return out;
    }

    static JsonObject publicView(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
