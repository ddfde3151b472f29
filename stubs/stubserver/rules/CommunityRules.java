/*
 * Stand-in server rules for the community features: the neighbourhood circle (list
 * with type filter and sort, detail, comments and replies, praise, posting, a user's posts and
 * comments, deleting), community notices and news with their comments, and events (list, detail,
 * sign-up, comments, applicants). Lists page as the app asks: ptarget "first"/"refresh" from the
 * top, "load" after the item whose rid is pidt, pnum items a page. The signed-in user is the UID
 * the app sends with every request.
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Store;

public class CommunityRules implements StubServer.Rules {

    @Override
    public void register(StubServer server) {
        // The community modules come after the app's own home modules (all data is loaded by now).
        for (JsonElement m : server.store.list("communitymodules")) server.store.list("homemodules").add(m);
        // a web module's page is served here: its address with this server's port, as the app opens it
        for (JsonObject m : objects(server.store, "communitymodules")) {
            if (text(m, "modulecode").startsWith("/")) m.addProperty("modulecode", "http://127.0.0.1:" + Integer.getInteger("stub.port", 18960) + text(m, "modulecode"));
        }
        // every user's circle counters (posts sent, comments made), as the user record carries them
        for (JsonObject u : objects(server.store, "users")) {
            u.addProperty("sendcommentnum", String.valueOf(server.store.findAll("circles", "userid", text(u, "uid")).size()));
            u.addProperty("followcommentnum", String.valueOf(server.store.findAll("circlecomments", "suserid", text(u, "uid")).size()));
        }
        registerServices(server);
        // ---- neighbourhood circle ----
        server.rule("circlelistapi", (req, store) -> {
            List<String> communities = strings(req.params.get("communitytype"));
            List<String> types = strings(req.params.get("typeid"));
            types.removeIf(String::isEmpty);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objects(store, "circles")) {
                if (!communities.isEmpty() && !communities.contains(text(c, "communityid"))) continue;
                if (!types.isEmpty() && !types.contains(text(c, "typeid"))) continue;
                out.add(circleView(store, c, req.param("UID")));
            }
            String sort = req.param("sort");
            if ("publishtime".equals(sort)) out.sort(Comparator.comparing((JsonObject c) -> text(c, "publishdate")).reversed());
            if ("commenttime".equals(sort)) out.sort(Comparator.comparing((JsonObject c) -> text(c, "updatetime")).reversed());
            return listOf(page(out, req));
        });
        server.rule("circledetailapi", (req, store) -> {
            JsonObject c = circle(store, req.param("rid"));
            c.addProperty("readnum", String.valueOf(number(c, "readnum") + 1));
            JsonObject out = new JsonObject();
            out.add("list", circleView(store, c, req.param("UID")));
            return out;
        });
        server.rule("circlecommentapi", (req, store) -> {
            circle(store, req.param("rid"));
            return listOf(store.findAll("circlecomments", "postid", req.param("rid")));
        });
        server.rule("circlesendcommentapi", (req, store) ->
                addCircleComment(store, req.param("rid"), user(store, req.param("UID")), req.param("content"),
                        req.params.get("photos"), null));
        server.rule("circlesendreplyapi", (req, store) ->
                addCircleComment(store, req.param("rid"), user(store, req.param("UID")), req.param("scontent"),
                        null, req.param("ruserid")));
        server.rule("circlepraiseapi", (req, store) -> {
            JsonObject c = circle(store, req.param("rid"));
            String uid = req.param("UID");
            JsonObject mine = praise(store, c, uid);
            if ("Y".equalsIgnoreCase(req.param("type"))) {
                if (mine != null) throw new Fail("0001", "已经赞过了");
                JsonObject p = new JsonObject();
                p.addProperty("postid", text(c, "rid"));
                p.addProperty("userid", uid);
                store.list("circlepraises").add(p);
                c.addProperty("praisenum", String.valueOf(number(c, "praisenum") + 1));
            } else {
                if (mine == null) throw new Fail("0001", "还没有赞过");
                store.remove("circlepraises", mine);
                c.addProperty("praisenum", String.valueOf(Math.max(0, number(c, "praisenum") - 1)));
            }
            return new JsonObject(); // no data: the app reads none
        });
        server.rule("circlepublishapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            String content = req.param("content");
            JsonArray photos = req.params.get("photos") != null && req.params.get("photos").isJsonArray()
                    ? req.params.get("photos").getAsJsonArray() : new JsonArray();
            if ((content == null || content.trim().isEmpty()) && photos.size() == 0) throw new Fail("0001", "内容不能为空");
            JsonObject type = req.param("typeid") == null ? null : store.find("circletypes", "rid", req.param("typeid"));
            String rid = store.newId();
            JsonObject c = new JsonObject();
            c.addProperty("rid", rid);
            c.addProperty("userid", text(user, "uid"));
            c.addProperty("communityid", req.param("COMMUNITYID"));
            c.addProperty("communityname", communityName(user, req.param("COMMUNITYID")));
            c.addProperty("typeid", type == null ? "" : text(type, "rid"));
            c.addProperty("typecode", type == null ? "" : text(type, "code"));
            c.addProperty("typename", type == null ? "" : text(type, "value"));
            c.addProperty("content", content == null ? "" : content);
            c.addProperty("publishdate", now());
            c.addProperty("updatetime", now());
            c.addProperty("cmmtnum", "0");
            c.addProperty("praisenum", "0");
            c.addProperty("readnum", "0");
            c.add("photos", photos);
            c.add("reminds", req.params.get("reminds") != null ? req.params.get("reminds") : new JsonArray()); // the users it mentions
            c.addProperty("video", req.param("video") == null ? "" : req.param("video"));
            c.addProperty("videoframe", req.param("videoframe") == null ? "" : req.param("videoframe"));
            c.addProperty("carryoverdata", rid);
            c.addProperty("ismanager", "owner"); // a resident's post: the app shows no badge for "owner"
            for (String f : new String[]{"isgag", "ishide", "isessence", "iselite"}) c.addProperty(f, "N");
            c.addProperty("pointlevel", text(user, "currentlevel"));
            first(store, "circles", c);
            count(user, "sendcommentnum", 1);
            JsonObject out = new JsonObject();
            out.addProperty("rid", rid);
            return out;
        });
        server.rule("personalhomepageapi", (req, store) -> {
            JsonObject user = user(store, req.param("userid"));
            JsonObject out = user.deepCopy();
            out.remove("password");
            out.remove("token");
            out.addProperty("sendcommentnum", String.valueOf(store.findAll("circles", "userid", text(user, "uid")).size()));
            out.addProperty("followcommentnum", String.valueOf(store.findAll("circlecomments", "suserid", text(user, "uid")).size()));
            boolean followed = false; // the signed-in user follows this one (the follows that mineattentionapi keeps)
            for (JsonObject f : store.findAll("follows", "UID", req.param("UID"))) followed |= text(f, "userid").equals(text(user, "uid"));
            out.addProperty("isattention", followed ? "Y" : "N");
            if (!out.has("bgname")) out.addProperty("bgname", ""); // no skin chosen: the default background
            return out;
        });
        server.rule("personalcirclelistapi", (req, store) -> userCircles(store, req, req.param("userid")));
        server.rule("minecircleapi", (req, store) -> userCircles(store, req, req.param("UID")));
        server.rule("minecircledeleteapi", (req, store) -> {
            JsonObject c = circle(store, req.param("rid"));
            if (!text(c, "userid").equals(req.param("UID"))) throw new Fail("0001", "只能删除自己发的帖子");
            store.remove("circles", c);
            count(user(store, req.param("UID")), "sendcommentnum", -1);
            for (JsonObject comment : store.findAll("circlecomments", "postid", text(c, "rid"))) {
                store.remove("circlecomments", comment);
                JsonObject author = store.find("users", "uid", text(comment, "suserid"));
                if (author != null) count(author, "followcommentnum", -1);
            }
            return new JsonObject();
        });
        server.rule("minecommentapi", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject comment : store.findAll("circlecomments", "suserid", req.param("UID"))) {
                JsonObject post = store.find("circles", "rid", text(comment, "postid"));
                if (post == null) continue;
                JsonObject row = new JsonObject();
                // the row opens its post's detail by rid; postid is the comment's own id (delete, paging)
                row.addProperty("rid", text(post, "rid"));
                row.addProperty("postid", text(comment, "rid"));
                row.addProperty("userid", text(comment, "suserid"));
                row.addProperty("nickname", text(comment, "snickname"));
                row.addProperty("headphoto", text(comment, "sheadphoto"));
                row.addProperty("communityname", text(post, "communityname"));
                row.addProperty("content", text(comment, "sconent"));
                row.addProperty("publishdate", text(comment, "stime"));
                row.addProperty("title", text(post, "content"));
                for (String f : new String[]{"cmmtnum", "praisenum", "readnum", "typecode", "typename", "isessence", "iselite", "ismanager", "pointlevel"}) {
                    row.addProperty(f, text(post, f));
                }
                row.add("photos", comment.has("photos") ? comment.get("photos") : new JsonArray());
                row.addProperty("carryoverdata", text(comment, "rid"));
                out.add(row);
            }
            out.sort(Comparator.comparing((JsonObject c) -> text(c, "publishdate")).reversed());
            return listOf(page(out, req, "postid"));
        });
        server.rule("minecommentdeleteapi", (req, store) -> {
            JsonObject comment = store.find("circlecomments", "rid", req.param("rid"));
            if (comment == null) throw new Fail("0001", "评论不存在");
            if (!text(comment, "suserid").equals(req.param("UID"))) throw new Fail("0001", "只能删除自己的评论");
            store.remove("circlecomments", comment);
            count(user(store, req.param("UID")), "followcommentnum", -1);
            JsonObject post = store.find("circles", "rid", text(comment, "postid"));
            if (post != null) post.addProperty("cmmtnum", String.valueOf(Math.max(0, number(post, "cmmtnum") - 1)));
            return new JsonObject();
        });
        // the circle's past activities (/app/communityactivity)
        server.rule("/api/app/communityactivity", (req, store) -> {
            String method = req.param("METHOD");
            if ("activitylistapi".equals(method)) {
                return listOf(page(store.findAll("pastactivities", "communityid", req.param("communityid")), req));
            }
            JsonObject act = req.param("rid") == null ? null : store.find("pastactivities", "rid", req.param("rid"));
            if (act == null) throw new Fail("0001", "活动不存在");
            if ("activitydetailapi".equals(method)) return act;
            if ("activitycommentlistapi".equals(method)) {
                return listOf(page(store.findAll("pastactivitycomments", "activityid", text(act, "rid")), req));
            }
            if ("activitycommentapi".equals(method)) {
                String content = req.param("content");
                if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
                JsonObject user = user(store, req.param("UID"));
                JsonObject c = new JsonObject();
                c.addProperty("rid", store.newId());
                c.addProperty("activityid", text(act, "rid"));
                c.addProperty("suserid", text(user, "uid"));
                c.addProperty("snickname", text(user, "nickname"));
                c.addProperty("sheadphoto", text(user, "headphoto"));
                c.addProperty("sconent", content);
                c.addProperty("stime", now());
                first(store, "pastactivitycomments", c);
                return new JsonObject();
            }
            throw new Fail("404", "no route: " + method);
        });

        // ---- notices and news ----
        server.rule("noticelistapi", (req, store) ->
                listOf(page(store.findAll("notices", "communityid", req.param("COMMUNITYID")), req)));
        server.rule("noticedetailapi", (req, store) -> notice(store, req.param("rid")));
        server.rule("noticecommentapi", (req, store) ->
                listOf(page(store.findAll("noticecomments", "noticeid", text(notice(store, req.param("rid")), "rid")), req)));
        server.rule("noticesendcommentapi", (req, store) -> {
            JsonObject notice = notice(store, req.param("rid"));
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
            JsonObject user = user(store, req.param("UID"));
            JsonObject c = new JsonObject();
            c.addProperty("rid", store.newId());
            c.addProperty("noticeid", text(notice, "rid"));
            c.addProperty("suserid", text(user, "uid"));
            c.addProperty("snickname", text(user, "nickname"));
            c.addProperty("sheadphoto", text(user, "headphoto"));
            c.addProperty("sconent", content);
            c.addProperty("stime", now());
            first(store, "noticecomments", c);
            notice.addProperty("ncommentnum", String.valueOf(number(notice, "ncommentnum") + 1));
            JsonObject out = new JsonObject();
            out.addProperty("rid", text(c, "rid"));
            out.addProperty("rtime", text(c, "stime"));
            return out;
        });
        server.rule("communitytonewlistapi", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : store.findAll("news", "communityid", req.param("communityid"))) {
                String type = req.param("typeid");
                if (type == null || type.isEmpty() || type.equals(text(n, "typeid"))) out.add(n);
            }
            return listOf(page(out, req));
        });
        server.rule("communitytonewdetailapi", (req, store) -> news(store, req.param("rid")));
        server.rule("communitytonewcommentlistapi", (req, store) ->
                listOf(page(store.findAll("newscomments", "newsid", text(news(store, req.param("rid")), "rid")), req)));
        server.rule("communitytonewcommentpublishapi", (req, store) -> {
            JsonObject news = news(store, req.param("rid"));
            if (!"1".equals(text(news, "isinteractive"))) throw new Fail("0001", "该资讯不能评论");
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
            JsonObject user = user(store, req.param("UID"));
            JsonObject c = new JsonObject();
            c.addProperty("rid", store.newId());
            c.addProperty("newsid", text(news, "rid"));
            c.addProperty("userid", text(user, "uid"));
            c.addProperty("nickname", text(user, "nickname"));
            c.addProperty("headurl", text(user, "headphoto"));
            c.addProperty("content", content);
            c.addProperty("commenttime", now());
            first(store, "newscomments", c);
            news.addProperty("commentnum", String.valueOf(number(news, "commentnum") + 1));
            JsonObject out = new JsonObject();
            out.addProperty("rid", text(c, "rid"));
            out.addProperty("rtime", text(c, "commenttime"));
            return out;
        });

        // ---- events (/app/marketing) ----
        server.rule("/api/app/marketing", (req, store) -> {
            String method = req.param("METHOD");
            if ("activitylistapi".equals(method)) {
                return listOf(page(store.findAll("events", "communityid", req.param("COMMUNITYID")), req));
            }
            JsonObject event = req.param("activityid") != null ? store.find("events", "rid", req.param("activityid"))
                    : req.param("rid") == null ? null : store.find("events", "rid", req.param("rid"));
            if (event == null) throw new Fail("0001", "活动不存在");
            String id = text(event, "rid");
            switch (method == null ? "" : method) {
                case "activitydetailapi": {
                    JsonObject out = event.deepCopy();
                    JsonArray participants = new JsonArray();
                    for (JsonObject a : store.findAll("eventapplicants", "activityid", id)) participants.add(a);
                    out.add("participantlist", participants);
                    JsonArray comments = new JsonArray();
                    for (JsonObject c : store.findAll("eventcomments", "activityid", id)) comments.add(c);
                    out.add("commentlist", comments);
                    return out;
                }
                case "registeruserlistapi":
                    return listOf(page(store.findAll("eventapplicants", "activityid", id), req, "participantid"));
                case "commentlistapi":
                    return listOf(page(store.findAll("eventcomments", "activityid", id), req));
                case "sendcommentapi": {
                    String content = req.param("content");
                    if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
                    JsonObject user = user(store, req.param("UID"));
                    JsonObject c = new JsonObject();
                    String rid = store.newId();
                    c.addProperty("rid", rid);
                    c.addProperty("commentid", rid);
                    c.addProperty("activityid", id);
                    c.addProperty("suserid", text(user, "uid"));
                    c.addProperty("snickname", text(user, "nickname"));
                    c.addProperty("sheadphoto", text(user, "headphoto"));
                    c.addProperty("sconent", content);
                    c.addProperty("stime", now());
                    c.addProperty("level", text(user, "currentlevel"));
                    c.addProperty("mark", req.param("mark") == null ? "" : req.param("mark"));
                    first(store, "eventcomments", c);
                    event.addProperty("commentnum", String.valueOf(number(event, "commentnum") + 1));
                    JsonObject out = new JsonObject();
                    out.addProperty("rid", rid);
                    return out;
                }
                case "activitysignup": {
                    JsonObject user = user(store, req.param("UID"));
                    JsonElement list = req.params.get("list");
                    int people = list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
                    if (people == 0) throw new Fail("0001", "请填写报名人员");
                    for (JsonObject a : store.findAll("eventapplicants", "activityid", id)) {
                        if (text(a, "userid").equals(text(user, "uid"))) throw new Fail("0001", "您已经报过名了");
                    }
                    int taken = 0;
                    for (JsonObject a : store.findAll("eventapplicants", "activityid", id)) taken += number(a, "participantnumber");
                    if (number(event, "cutoffnumber") > 0 && taken + people > number(event, "cutoffnumber")) {
                        throw new Fail("0001", "报名人数已满");
                    }
                    JsonObject a = new JsonObject();
                    String rid = store.newId();
                    a.addProperty("participantid", rid);
                    a.addProperty("activityid", id);
                    a.addProperty("userid", text(user, "uid"));
                    a.addProperty("participantname", text(user, "nickname"));
                    a.addProperty("participantphoto", text(user, "headphoto"));
                    a.addProperty("participantlocation", communityName(user, req.param("COMMUNITYID")));
                    a.addProperty("participantnumber", String.valueOf(people));
                    a.addProperty("registrationtime", now());
                    a.addProperty("note", req.param("note") == null ? "" : req.param("note"));
                    a.add("people", list);
                    first(store, "eventapplicants", a);
                    event.addProperty("number", String.valueOf(number(event, "number") + people));
                    JsonObject out = new JsonObject();
                    out.addProperty("rid", rid);
                    return out;
                }
                default:
                    throw new Fail("404", "no route: " + method);
            }
        });
    }

    /** Convenience services, butler, consultant, encyclopedia, questionnaires, buildings. */
    private void registerServices(StubServer server) {
        // convenience services
        server.rule("conveniencelistapi", (req, store) -> {
            List<String> types = strings(req.params.get("type"));
            types.removeIf(String::isEmpty);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objects(store, "conveniences")) {
                if (types.isEmpty() || types.contains(text(c, "type"))) out.add(c);
            }
            if (strings(req.params.get("seq")).contains("hot")) {
                out.sort(Comparator.comparing((JsonObject c) -> number(c, "telnum")).reversed());
            }
            int size = number(req.params, "pnum") > 0 ? number(req.params, "pnum") : 15;
            int pageNo = Math.max(1, number(req.params, "pageno"));
            JsonObject result = listOf(out.subList(Math.min((pageNo - 1) * size, out.size()), Math.min(pageNo * size, out.size())));
            result.addProperty("allnum", String.valueOf(out.size()));
            return result;
        });
        server.rule("conveniencedetailapi", (req, store) -> convenience(store, req.param("rid")));
        server.rule("conveniencecommentapi", (req, store) ->
                listOf(page(store.findAll("conveniencecomments", "convenienceid", text(convenience(store, req.param("rid")), "rid")), req)));
        server.rule("conveniencesendcommentapi", (req, store) -> {
            JsonObject shop = convenience(store, req.param("rid"));
            JsonObject c = starComment(store, req, "conveniencecomments");
            c.addProperty("convenienceid", text(shop, "rid"));
            shop.addProperty("commentnum", String.valueOf(number(shop, "commentnum") + 1));
            if (number(c, "levelscore") > 4) shop.addProperty("goodnum", String.valueOf(number(shop, "goodnum") + 1));
            return ridAndTime(c);
        });
        server.rule("conveniencetelapi", (req, store) -> {
            JsonObject shop = convenience(store, req.param("rid"));
            if (text(shop, "tel").isEmpty()) throw new Fail("0001", "没有电话");
            shop.addProperty("telnum", String.valueOf(number(shop, "telnum") + 1));
            return new JsonObject();
        });
        // butler, consultant, encyclopedia, questionnaires
        server.rule("butlerdetailapi", (req, store) -> butler(store, req.param("staffid")));
        server.rule("butlercommentapi", (req, store) ->
                listOf(page(store.findAll("butlercomments", "staffid", text(butler(store, req.param("staffid")), "staffid")), req)));
        server.rule("butlersendcommentapi", (req, store) -> {
            JsonObject butler = butler(store, req.param("staffid"));
            JsonObject c = starComment(store, req, "butlercomments");
            c.addProperty("staffid", text(butler, "staffid"));
            updateScore(store, butler, "butlercomments");
            JsonObject out = ridAndTime(c);
            out.addProperty("levelscore", text(butler, "levelscore"));
            return out;
        });
        server.rule("consultantdetailapi", (req, store) -> {
            JsonObject consultant = objects(store, "consultants").get(0).deepCopy();
            JsonArray latest = new JsonArray();
            for (JsonObject c : page(store.findAll("consultantcomments", "staffid", text(consultant, "staffid")), req)) latest.add(c);
            consultant.add("list", latest);
            return consultant;
        });
        server.rule("consultantcommentapi", (req, store) ->
                listOf(page(store.findAll("consultantcomments", "staffid", req.param("staffid")), req)));
        server.rule("consultantsendcommentapi", (req, store) -> {
            JsonObject consultant = store.find("consultants", "staffid", req.param("staffid"));
            if (consultant == null) throw new Fail("0001", "顾问不存在");
            JsonObject c = starComment(store, req, "consultantcomments");
            c.addProperty("staffid", text(consultant, "staffid"));
            updateScore(store, consultant, "consultantcomments");
            JsonObject out = new JsonObject();
            out.addProperty("rid", text(c, "rid"));
            return out;
        });
        server.rule("receivebuildwikilistapi", (req, store) ->
                listOf(page(store.findAll("wiki", "communityid", req.param("communityid")), req)));
        server.rule("receivebuildwikidetailapi", (req, store) -> {
            JsonObject w = req.param("rid") == null ? null : store.find("wiki", "rid", req.param("rid"));
            if (w == null) throw new Fail("0001", "内容不存在");
            w.addProperty("views", String.valueOf(number(w, "views") + 1));
            return w;
        });
        server.rule("olInvestigationlistapi", (req, store) -> listOf(page(objects(store, "questionnaires"), req)));
        server.rule("olInvestigationdetailapi", (req, store) -> {
            JsonObject q = req.param("rid") == null ? null : store.find("questionnaires", "rid", req.param("rid"));
            if (q == null) throw new Fail("0001", "问卷不存在");
            JsonObject out = q.deepCopy();
            // the page is served by this server: its address as the app reached it
            out.addProperty("ncontent", "http://" + req.header("Host") + text(q, "ncontent"));
            return out;
        });
        // building recommendations; a list row's buildingtype is what the app shows as
        // the building's sales status (销售情况), so it carries the building's salestatus
        server.rule("buildingprojectlistapi", (req, store) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : store.findAll("buildings", "communityid", req.param("communityid"))) {
                JsonObject row = b.deepCopy();
                row.addProperty("buildingtype", text(b, "salestatus"));
                out.add(row);
            }
            return listOf(out);
        });
        server.rule("recommendsubmit", (req, store) -> {
            JsonObject building = req.param("premisesid") == null ? null : store.find("buildings", "id", req.param("premisesid"));
            if (building == null) throw new Fail("0001", "楼盘不存在");
            String name = req.param("name"), tel = req.param("tel");
            if (name == null || name.trim().isEmpty()) throw new Fail("0001", "请填写客户姓名");
            if (tel == null || !tel.matches("1\\d{10}")) throw new Fail("0001", "请填写正确的手机号");
            for (JsonObject r : store.findAll("recommendations", "premisesid", text(building, "id"))) {
                if (text(r, "tel").equals(tel)) throw new Fail("0001", "该客户已被推荐过");
            }
            JsonObject r = new JsonObject();
            String rid = store.newId();
            r.addProperty("rid", rid);
            r.addProperty("userid", req.param("UID"));
            r.addProperty("premisesid", text(building, "id"));
            r.addProperty("buildingname", text(building, "name"));
            r.addProperty("name", name.trim());
            r.addProperty("tel", tel);
            for (String f : new String[]{"sexy", "time", "note"}) r.addProperty(f, req.param(f) == null ? "" : req.param(f));
            r.addProperty("status", "Waiting");
            first(store, "recommendations", r);
            JsonObject out = new JsonObject();
            out.addProperty("rid", rid);
            return out;
        });
        server.rule("recommendlist", (req, store) -> listOf(page(store.findAll("recommendations", "userid", req.param("UID")), req)));
    }

    static JsonObject convenience(Store store, String rid) throws Fail {
        JsonObject c = rid == null ? null : store.find("conveniences", "rid", rid);
        if (c == null) throw new Fail("0001", "商家不存在");
        return c;
    }

    static JsonObject butler(Store store, String staffid) throws Fail {
        JsonObject b = staffid == null ? null : store.find("butlers", "staffid", staffid);
        if (b == null) throw new Fail("0001", "管家不存在");
        return b;
    }

    /** A new comment with a star score (1-5) by the signed-in user, at the top of the collection. */
    static JsonObject starComment(Store store, Request req, String collection) throws Fail {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
        int score = number(req.params, "levelscore");
        if (score < 1 || score > 5) throw new Fail("0001", "请选择评分");
        JsonObject user = user(store, req.param("UID"));
        JsonObject c = new JsonObject();
        c.addProperty("rid", store.newId());
        c.addProperty("suserid", text(user, "uid"));
        c.addProperty("snickname", text(user, "nickname"));
        c.addProperty("sheadphoto", text(user, "headphoto"));
        c.addProperty("sconent", content);
        c.addProperty("stime", now());
        c.addProperty("levelscore", String.valueOf(score));
        first(store, collection, c);
        return c;
    }

    /** The staff member's score is the mean of the scores of their comments, one decimal. */
    static void updateScore(Store store, JsonObject staff, String collection) {
        List<JsonObject> comments = store.findAll(collection, "staffid", text(staff, "staffid"));
        int sum = 0;
        for (JsonObject c : comments) sum += number(c, "levelscore");
        staff.addProperty("commentnum", String.valueOf(comments.size()));
        staff.addProperty("levelscore", comments.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / (double) comments.size()));
    }

    static JsonObject ridAndTime(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("rid", text(c, "rid"));
        out.addProperty("rtime", text(c, "stime"));
        return out;
    }

    // ---- helpers ----

    static JsonObject user(Store store, String uid) throws Fail {
        JsonObject user = uid == null ? null : store.find("users", "uid", uid);
        if (user == null) throw new Fail("10007", "登录已失效，请重新登录");
        return user;
    }

    static JsonObject circle(Store store, String rid) throws Fail {
        JsonObject c = rid == null ? null : store.find("circles", "rid", rid);
        if (c == null) throw new Fail("0001", "帖子不存在");
        return c;
    }

    static JsonObject notice(Store store, String rid) throws Fail {
        JsonObject n = rid == null ? null : store.find("notices", "rid", rid);
        if (n == null) throw new Fail("0001", "公告不存在");
        return n;
    }

    static JsonObject news(Store store, String rid) throws Fail {
        JsonObject n = rid == null ? null : store.find("news", "rid", rid);
        if (n == null) throw new Fail("0001", "资讯不存在");
        return n;
    }

    static JsonObject praise(Store store, JsonObject circle, String uid) {
        for (JsonObject p : store.findAll("circlepraises", "postid", text(circle, "rid"))) {
            if (text(p, "userid").equals(uid)) return p;
        }
        return null;
    }

    /** The post as the app reads it: with its author's name and photo, and whether this user praised it. */
    static JsonObject circleView(Store store, JsonObject c, String uid) {
        JsonObject out = c.deepCopy();
        JsonObject author = store.find("users", "uid", text(c, "userid"));
        out.addProperty("nickname", author == null ? "" : text(author, "nickname"));
        out.addProperty("headphoto", author == null ? "" : text(author, "headphoto"));
        out.addProperty("ispraise", praise(store, c, uid) != null ? "Y" : "N");
        return out;
    }

    static Object userCircles(Store store, Request req, String uid) throws Fail {
        user(store, uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.findAll("circles", "userid", uid)) out.add(circleView(store, c, req.param("UID")));
        // a refresh anchored on the top post's updatetime answers only the posts updated after it ("-1": all)
        String since = req.param("pidt");
        if ("refresh".equals(req.param("ptarget")) && since != null) out.removeIf(c -> text(c, "updatetime").compareTo(since) <= 0);
        return listOf(page(out, req));
    }

    static Object addCircleComment(Store store, String postId, JsonObject user, String content, JsonElement photos, String replyTo) throws Fail {
        JsonObject post = circle(store, postId);
        if (content == null || content.trim().isEmpty()) throw new Fail("0001", "评论内容不能为空");
        JsonObject c = new JsonObject();
        String rid = store.newId();
        c.addProperty("rid", rid);
        c.addProperty("postid", text(post, "rid"));
        c.addProperty("suserid", text(user, "uid"));
        c.addProperty("snickname", text(user, "nickname"));
        c.addProperty("sheadphoto", text(user, "headphoto"));
        c.addProperty("sconent", content);
        c.addProperty("stime", now());
        c.add("photos", photos != null && photos.isJsonArray() ? photos : new JsonArray());
        JsonObject target = replyTo == null || replyTo.isEmpty() ? null : store.find("users", "uid", replyTo);
        c.addProperty("ruserid", target == null ? "" : text(target, "uid"));
        c.addProperty("rnickname", target == null ? "" : text(target, "nickname"));
        c.addProperty("carryoverdata", rid);
        store.list("circlecomments").add(c);
        count(user, "followcommentnum", 1);
        post.addProperty("cmmtnum", String.valueOf(number(post, "cmmtnum") + 1));
        post.addProperty("updatetime", text(c, "stime"));
        JsonObject out = new JsonObject();
        out.addProperty("rid", rid);
        out.addProperty("rtime", text(c, "stime"));
        return out;
    }

    /** Adds delta to the user's counter field (never below zero). */
    static void count(JsonObject user, String field, int delta) {
        user.addProperty(field, String.valueOf(Math.max(0, number(user, field) + delta)));
    }

    static String communityName(JsonObject user, String communityId) {
        JsonElement houses = user.get("houses");
        if (houses != null && houses.isJsonArray()) {
            for (JsonElement h : houses.getAsJsonArray()) {
                if (text(h.getAsJsonObject(), "communityid").equals(communityId)) return text(h.getAsJsonObject(), "communityname");
            }
        }
        return "";
    }

    /** One page of the items, as the app's pidt/ptarget/pnum ask. */
    static List<JsonObject> page(List<JsonObject> items, Request req) {
        return page(items, req, "rid");
    }

    static List<JsonObject> page(List<JsonObject> items, Request req, String idField) {
        int size = 15;
        try {
            if (req.param("pnum") != null) size = Integer.parseInt(req.param("pnum").trim());
        } catch (NumberFormatException ignored) {
            // default page size
        }
        int from = 0;
        String pidt = req.param("pidt");
        if ("load".equals(req.param("ptarget")) && pidt != null) {
            for (int i = 0; i < items.size(); i++) {
                if (pidt.equals(text(items.get(i), idField))) from = i + 1;
            }
        }
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static JsonObject listOf(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) list.add(o);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static List<JsonObject> objects(Store store, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Adds the item at the top of the collection (lists show newest first). */
    static void first(Store store, String name, JsonObject item) {
        JsonArray list = store.list(name);
        list.add(item);
        for (int i = list.size() - 1; i > 0; i--) list.set(i, list.get(i - 1));
        list.set(0, item);
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int number(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
