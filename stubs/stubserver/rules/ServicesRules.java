/*
 * Stand-in server rules for the property services.
 * Fees: the property office's ERP service (one path, the service named by p0 and its JSON
 * request in p7, answered as JSON wrapped in a <string> element) finds a house's customer, its
 * unpaid and coming months, its paid bills and a bill's items; the property API validates the
 * house, splits its unpaid months into those due and the six and twelve months' prepayments,
 * gives the points that may be spent, creates a payment order from the chosen months
 * (amount summed from the store, less the points' worth) and reports the order: it stays unpaid
 * ("03"), since the payment services are stand-ins that never pay. The older fee screens build
 * the same unpaid months into payable items, order the chosen ones, take a coupon off the order's
 * amount, and list the user's past payments.
 * Repairs: a repair, complaint or advice is stored for the user with its text, photos and
 * video names and its four steps; the history pages through the user's repairs (of one house when
 * asked) newest first; a finished repair (status 4) waits for its rating, which is stored once
 * (status 8), and the repair screens are shown the first one waiting. The repair service
 * screens use the ERP's work orders: a report with text or photos becomes a new work order of
 * the house, listed as submitted until the office takes it; taken orders are listed with their
 * state and can be evaluated once when finished.
 * Rental centre: a release is stored for the user, waiting for review (checkstatus 0),
 * and listed under the user's releases until deleted; the recommendations are the reviewed
 * releases (checkstatus 1), filtered by communities, type, price range (yuan a month for rent,
 * ten thousand yuan for sale) and search text, sorted by price when asked.
 * Second-hand market: items are posted by users (title, price, city, area, community,
 * category, photos), shown newest first on the home list, searched by title, category, place and
 * price order, opened (each opening counts a view), collected and uncollected, commented and
 * replied to, taken off the shelf, marked sold, edited and deleted by their owner.
 * Travel: tours with their sign-up details, agreements and live posts; joining makes an
 * order for the joiners (adult and child prices, the tour's limit checked) that stays unpaid
 * ("0"), since the payment services never pay; an unpaid order can be cancelled ("2"), only a paid
 * one refunded (the chosen joiners refunding); posts with photos are added to a tour's live
 * list, rated comments to a sign-up tour's comment list; a live post is opened (a view counted)
 * with its comments, newest first, and takes new ones.
 * House inspection, inspectors, owners and face: inspection records are listed by the
 * house (estateid) and submitted for a house of the user with text and photos; the inspectors'
 * page lists the user's inspector records, each of which has its comments;
 * the house's delivery steps are listed and the owners' people and cars are stored for a house
 * of the user; the face information is stored, shown (sex, education and profession as words)
 * and deleted per user (rid empty until then).
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Store;

/**
 * Registers handlers on the server, keyed by method name or path, that read and write the shared
 * Store's named collections (users, erpfees, feeorders, repairs, releases, fleaproducts, tours
 * with their orders and posts, inspections, faces and others), so one request's changes are seen
 * by the next. Many handlers first resolve UID through user, which fails with code 10007 for an
 * unknown user, and house, which searches only that user's own houses and gives null rather than
 * failing. New rows take either one more than the largest numeric id already in their collection
 * or store.newId. Several list handlers sort newest first and go through page, where ptarget
 * "load" resumes after the row whose rid equals pidt. The ERP path is a single handler that
 * dispatches on p0, and the "erp" envelope puts its reply, or a ResCode/Sign error, inside an XML
 * string element.
 */
public class ServicesRules implements StubServer.Rules {

    @Override
    public void register(StubServer server) {
        server.envelope("erp", (result, code, message) -> {
            String text = code == null ? String.valueOf(result) : "{\"ResCode\":\"" + code + "\",\"Sign\":\"" + message + "\"}";
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + text + "</string>";
        });
        server.rule("/erp/NetApp/CstService.asmx/GetETSService", this::erp);

        server.rule("propertyvalidateapi", (req, store) -> {
            JsonObject out = new JsonObject();
            JsonObject house = house(store, req.param("UID"), req.param("houseid"));
            out.addProperty("status", house == null ? 1 : 0);
            return out;
        });
        server.rule("propertypayintegrallistapi2", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject out = new JsonObject();
            out.addProperty("rid", "pd" + text(user, "uid"));
            out.addProperty("integralnum", text(user, "integralnum"));
            out.addProperty("proportion", "0.01");
            out.addProperty("userablepoint", Integer.parseInt(text(user, "integralnum")));
            out.addProperty("desc", "100积分抵扣1元，可用" + text(user, "integralnum") + "积分");
            return out;
        });
        server.rule("propertypayintegrallistapi", (req, store) -> {
            user(store, req.param("UID"));
            JsonObject out = new JsonObject();
            out.add("propertys", store.list("feecoupons"));
            return out;
        });
        server.rule("erppropertyandprepayconfigapi", (req, store) -> {
            // The house's unpaid months: those up to this month are due; later ones within six and
            // twelve months make the half-year and one-year prepayments.
            JsonObject house = house(store, req.param("UID"), req.param("houseid"));
            if (house == null) throw new Fail("0001", "房屋不存在");
            JsonObject erp = store.find("erphouses", "ResID", text(house, "revid"));
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            String half = monthsAhead(month, 6), year = monthsAhead(month, 12);
            JsonObject out = new JsonObject();
            JsonArray due = new JsonArray(), halfyear = new JsonArray(), oneyear = new JsonArray();
            for (JsonObject f : store.findAll("erpfees", "ResID", text(house, "revid"))) {
                if (!"N".equals(text(f, "Paid")) || text(f, "PriFailures").startsWith("-")) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("price", text(f, "PriFailures"));
                bean.addProperty("date", text(f, "RepYears"));
                bean.addProperty("previd", text(f, "RevID"));
                String type = "物业费".equals(text(f, "IPItemName")) ? "property" : "公摊水电费".equals(text(f, "IPItemName")) ? "publicfee" : "other";
                bean.addProperty("type", type);
                bean.addProperty("allowed", text(f, "RepYears").startsWith(month.substring(0, 4)) ? "1" : "0");
                String repYears = text(f, "RepYears");
                if (repYears.compareTo(month) <= 0) due.add(bean);
                if (repYears.compareTo(month) > 0 && repYears.compareTo(half) <= 0) halfyear.add(bean);
                if (repYears.compareTo(month) > 0 && repYears.compareTo(year) <= 0) oneyear.add(bean);
                out.addProperty("owner", text(f, "CstName"));
                out.addProperty("area", text(f, "BudArea"));
                out.addProperty("unitprice", text(f, "Price"));
            }
            out.addProperty("status", "0");
            out.addProperty("prepayconfig", text(erp, "PrepayConfig"));
            out.addProperty("cstid", text(erp, "CstID"));
            out.add("yingjiao", due);
            out.add("halfyear", halfyear);
            out.add("oneyear", oneyear);
            return out;
        });
        server.rule("propertypaymentapi2", this::payment);
        server.rule("propertypaybuildapi", (req, store) -> {
            JsonObject house = house(store, req.param("UID"), req.param("houseid"));
            if (house == null) throw new Fail("0001", "房屋不存在");
            JsonArray list = new JsonArray();
            for (JsonObject f : store.findAll("erpfees", "ResID", text(house, "revid"))) {
                if (!"N".equals(text(f, "Paid")) || text(f, "PriFailures").startsWith("-")) continue;
                JsonObject item = new JsonObject();
                item.addProperty("tag", "");
                item.addProperty("type", text(f, "IPItemName"));
                item.addProperty("content", text(f, "IPItemName") + " " + text(f, "RepYears"));
                item.addProperty("cash", text(f, "PriFailures"));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("isintegral", "Y");
            out.add("list", list);
            return out;
        });
        server.rule("propertypaylistapi", this::feeOrder);
        server.rule("propertypaymentapi", (req, store) -> {
            JsonObject order = store.find("feeorders", "orderid", req.param("orderid"));
            if (order == null) throw new Fail("0001", "订单不存在");
            BigDecimal amount = new BigDecimal(text(order, "amount"));
            if ("ticket".equals(req.param("integraltype"))) {
                JsonObject coupon = store.find("feecoupons", "rid", req.param("integralvalue"));
                if (coupon == null) throw new Fail("0001", "兑换券不存在");
                if (parseInt(text(coupon, "integralnum"), 0) > parseInt(text(user(store, req.param("UID")), "integralnum"), 0)) throw new Fail("0001", "积分不足");
                amount = amount.subtract(new BigDecimal(text(coupon, "cash"))).max(BigDecimal.ZERO);
            }
            String paytype = req.param("paytype") == null ? "alipay" : req.param("paytype");
            order.addProperty("paytype", paytype);
            order.addProperty("payamount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject out = new JsonObject();
            out.addProperty("paytype", paytype);
            out.addProperty("payparam", "orderno=" + text(order, "orderno") + "&amount=" + text(order, "payamount"));
            out.addProperty("paystate", text(order, "paystatus"));
            return out;
        });
        server.rule("propertypayhistoryapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> mine = store.findAll("feehistory", "userid", text(user, "uid"));
            mine.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
            JsonObject out = new JsonObject();
            out.add("list", page(mine, req.param("ptarget"), req.param("pidt"), req.param("pnum")));
            return out;
        });
        server.rule("propertypayresultapi", (req, store) -> {
            JsonObject order = store.find("feeorders", "orderid", req.param("orderid"));
            if (order == null) order = store.find("feeorders", "orderno", req.param("orderno"));
            if (order == null) throw new Fail("0001", "订单不存在");
            JsonObject out = new JsonObject();
            out.addProperty("paystatus", text(order, "paystatus"));
            return out;
        });

        server.rule("houserentalsaveapi", this::releaseSave);
        registerFlea(server);
        registerTravel(server);
        registerHouse(server);
        server.rule("houserentallistdetailapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonArray mine = new JsonArray();
            for (JsonObject r : store.findAll("releases", "userid", text(user, "uid"))) mine.add(r);
            JsonObject out = new JsonObject();
            out.add("list", mine);
            return out;
        });
        server.rule("houserentaldeleteapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject r = store.find("releases", "houseid", req.param("rid"));
            if (r == null || !text(r, "userid").equals(text(user, "uid"))) throw new Fail("0001", "房源不存在");
            store.remove("releases", r);
            JsonObject out = new JsonObject();
            out.addProperty("rid", req.param("rid"));
            return out;
        });
        server.rule("houserecommendlistapi", this::recommendations);

        server.rule("repairaddapi", this::repairAdd);
        server.rule("repairlistapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("repairs")) {
                JsonObject r = e.getAsJsonObject();
                // The report-to-property history asks for one house (estateid).
                if (!blank(req.param("estateid")) && !text(r, "houseid").equals(req.param("estateid"))) continue;
                if (text(r, "userid").equals(text(user, "uid"))) mine.add(r);
            }
            mine.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement r : page(mine, req.param("ptarget"), req.param("pidt"), req.param("pnum"))) list.add(photoAddresses(req, r.getAsJsonObject()));
            out.add("list", list);
            return out;
        });
        server.rule("repairdetailapi", (req, store) -> photoAddresses(req, repair(store, req.param("rid"))));
        server.rule("repairsendcommentapi", (req, store) -> {
            JsonObject r = repair(store, req.param("rid"));
            if (!text(r, "evaluatetime").isEmpty()) throw new Fail("0001", "已评价");
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("0001", "请输入评价内容");
            r.addProperty("evaluateresult", content.trim());
            r.addProperty("evaluatescore", req.param("levelscore") == null ? "5" : req.param("levelscore"));
            r.addProperty("evaluatetime", now());
            r.addProperty("rstatus", "8");
            JsonObject out = new JsonObject();
            out.addProperty("rid", text(r, "rid"));
            return out;
        });
        server.rule("checkappraiserepairapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonArray unrated = new JsonArray();
            for (JsonElement e : store.list("repairs")) {
                JsonObject r = e.getAsJsonObject();
                if (text(r, "userid").equals(text(user, "uid")) && "4".equals(text(r, "rstatus"))
                        && text(r, "evaluatetime").isEmpty()) unrated.add(text(r, "rid"));
            }
            JsonObject out = new JsonObject();
            // The repair screens read the first repair waiting for a rating (rid) and its house.
            JsonObject first = unrated.size() == 0 ? null : store.find("repairs", "rid", unrated.get(0).getAsString());
            out.addProperty("rid", first == null ? "" : text(first, "rid"));
            out.addProperty("estateid", first == null ? "" : text(first, "houseid"));
            out.addProperty("num", String.valueOf(unrated.size()));
            out.add("rids", unrated);
            return out;
        });
    }

    /** The ERP service: p0 names it, p7 holds its JSON request. */
    private Object erp(Request req, Store store) throws Fail {
        String service = req.param("p0");
        JsonObject in = req.param("p7") == null ? new JsonObject() : JsonParser.parseString(req.param("p7")).getAsJsonObject();
        if ("UserRev2_Service_GetHouseCstID_By_ResID".equals(service)) {
            JsonObject house = store.find("erphouses", "ResID", text(in, "ResID"));
            JsonObject out = new JsonObject();
            out.addProperty("ResCode", house == null ? "1" : "0");
            out.addProperty("CstID", house == null ? "" : text(house, "CstID"));
            out.addProperty("OrgID", house == null ? "" : text(house, "OrgID"));
            return out;
        }
        if ("UserRev2_Service_GetArrears".equals(service)) {
            String end = text(in, "EndDate");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("erpfees")) {
                JsonObject f = e.getAsJsonObject();
                if (text(f, "ResID").equals(text(in, "ResID")) && text(f, "CstID").equals(text(in, "CstID"))
                        && "N".equals(text(f, "Paid")) && (end.isEmpty() || text(f, "RepYears").compareTo(end) <= 0)) {
                    JsonObject item = f.deepCopy();
                    item.remove("Paid");
                    out.add(item);
                }
            }
            return out;
        }
        if ("UserRev2_Service_GetFnpaidByResIDCstIDTo".equals(service)) {
            List<JsonObject> bills = new ArrayList<>();
            for (JsonElement e : store.list("erpbills")) {
                JsonObject b = e.getAsJsonObject();
                if (text(b, "ResID").equals(text(in, "ResID")) && text(b, "CstID").equals(text(in, "CstID"))) bills.add(b);
            }
            bills.sort((a, b) -> text(b, "FillDate").compareTo(text(a, "FillDate")));
            int size = Math.max(1, parseInt(text(in, "PageSize"), 10));
            int page = Math.max(1, parseInt(text(in, "Page"), 1));
            JsonArray det = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(bills.size(), page * size); i++) {
                JsonObject b = bills.get(i).deepCopy();
                b.remove("ResID");
                b.remove("CstID");
                b.remove("Items");
                det.add(b);
            }
            JsonObject out = new JsonObject();
            out.addProperty("PageCount", (bills.size() + size - 1) / size);
            out.addProperty("Sign", "");
            out.add("FnpaidDet", det);
            return out;
        }
        if ("UserRev2_Service_GetFnpaidProof".equals(service)) {
            JsonObject bill = store.find("erpbills", "FnPaidID", text(in, "FnPaidID"));
            if (bill == null) throw new Fail("1", "票据不存在");
            return bill.get("Items");
        }
        if ("UserRev2_Service_GetStaffInfo".equals(service)) {
            JsonObject out = new JsonObject();
            JsonArray positions = new JsonArray();
            for (JsonElement e : store.list("erphouses")) {
                JsonObject org = new JsonObject();
                org.addProperty("OrgID", text(e.getAsJsonObject(), "OrgID"));
                positions.add(org);
            }
            out.add("PositionInfo", positions);
            return out;
        }
        if ("UserRev2_ServicePostItAdd".equals(service)) {
            JsonObject out = new JsonObject();
            if (text(in, "ProblemDesc").trim().isEmpty() && text(in, "Path").isEmpty()) {
                out.addProperty("Status", "0");
                out.addProperty("Msg", "请输入报修内容");
                return out;
            }
            if (store.find("erphouses", "ResID", text(in, "ResID")) == null) {
                out.addProperty("Status", "0");
                out.addProperty("Msg", "房屋不存在");
                return out;
            }
            long id = 1;
            for (JsonElement e : store.list("workorders")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "WOID")) + 1);
            JsonObject wo = new JsonObject();
            wo.addProperty("WOID", String.valueOf(id));
            for (String f : new String[]{"ResID", "CstID", "CstName", "ContactPhone", "Path"}) wo.addProperty(f, text(in, f));
            wo.addProperty("OrgID", text(in, "OrgId"));
            wo.addProperty("QuesDesc", text(in, "ProblemDesc").trim());
            wo.addProperty("RSDate", text(in, "ReportTime").isEmpty() ? now() : text(in, "ReportTime"));
            wo.addProperty("WorkOrdState", "WOSta_Add");
            wo.addProperty("WONoBasicName", "客户新建");
            wo.addProperty("IsHaveServiceValuation", "0");
            store.add("workorders", wo);
            out.addProperty("Status", "1");
            out.addProperty("Msg", "提交成功");
            return out;
        }
        if ("UserRev2_Service_GetTransWorkord".equals(service)) {
            JsonArray out = new JsonArray();
            for (JsonObject wo : workOrders(store, text(in, "ResID"))) {
                if (!"WOSta_Add".equals(text(wo, "WorkOrdState"))) continue;
                JsonObject item = new JsonObject();
                for (String f : new String[]{"QuesDesc", "RSDate", "WOID", "Path"}) item.addProperty(f, text(wo, f));
                out.add(item);
            }
            return out;
        }
        if ("UserRev2_Service_QueryCustomerWork2".equals(service)) {
            JsonArray list = new JsonArray();
            for (JsonObject wo : workOrders(store, text(in, "ResID"))) {
                if ("WOSta_Add".equals(text(wo, "WorkOrdState"))) continue;
                JsonObject item = new JsonObject();
                for (String f : new String[]{"WONoBasicName", "WorkOrdState", "RSDate", "WOID", "IsHaveServiceValuation"}) item.addProperty(f, text(wo, f));
                JsonArray ques = new JsonArray();
                JsonObject q = new JsonObject();
                q.addProperty("QuesDesc", text(wo, "QuesDesc"));
                ques.add(q);
                item.add("WorkOrdQues", ques);
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("WorkOrdPara", list);
            return out;
        }
        if ("UserRev2_WODoPathHistory".equals(service)) {
            JsonObject wo = store.find("workorders", "WOID", text(in, "WOID"));
            if (wo == null) throw new Fail("1", "工单不存在");
            JsonObject out = wo.deepCopy();
            JsonArray questions = new JsonArray();
            JsonObject q = new JsonObject();
            q.addProperty("ID", text(wo, "WOID"));
            q.addProperty("ProblemState", text(wo, "WorkOrdState"));
            q.addProperty("QuesDesc", text(wo, "QuesDesc"));
            q.addProperty("StartTime", text(wo, "RSDate"));
            questions.add(q);
            out.add("WorkQuestion", questions);
            return out;
        }
        if ("UserRev2_Service_GetWorkordDetails".equals(service)) {
            JsonObject wo = store.find("workorders", "WOID", text(in, "WOID"));
            if (wo == null) throw new Fail("1", "工单不存在");
            JsonArray out = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("PathStr", text(wo, "Path"));
            step.addProperty("workordClass1", text(wo, "WONoBasicName"));
            step.addProperty("RSDate", text(wo, "RSDate"));
            step.addProperty("QuestionDesc", text(wo, "QuesDesc"));
            out.add(step);
            return out;
        }
        if ("UserRev2_ServiceValuation".equals(service)) {
            JsonObject wo = store.find("workorders", "WOID", text(in, "WOID"));
            JsonObject out = new JsonObject();
            if (wo == null || !("WOSta_Finish".equals(text(wo, "WorkOrdState")) || "WOSta_Close".equals(text(wo, "WorkOrdState")))) {
                out.addProperty("Status", "0");
                out.addProperty("Msg", "工单未完成，不能评价");
            } else if ("1".equals(text(wo, "IsHaveServiceValuation"))) {
                out.addProperty("Status", "0");
                out.addProperty("Msg", "已评价");
            } else {
                wo.addProperty("IsHaveServiceValuation", "1");
                wo.addProperty("Score", text(in, "Score"));
                wo.addProperty("Memo", text(in, "Memo"));
                out.addProperty("Status", "1");
                out.addProperty("Msg", "评价成功");
            }
            return out;
        }
        throw new Fail("1", "unknown service " + service);
    }

    static List<JsonObject> workOrders(Store store, String resId) {
        List<JsonObject> out = new ArrayList<>(store.findAll("workorders", "ResID", resId));
        out.sort((a, b) -> Long.compare(Long.parseLong(text(b, "WOID")), Long.parseLong(text(a, "WOID"))));
        return out;
    }

    /**
     * Creates an unpaid order for the chosen months: each must be an unpaid month of the user's
     * house, and the amount is their sum less the points' worth (100 points a yuan).
     */
    private Object payment(Request req, Store store) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        JsonObject house = house(store, req.param("UID"), req.param("houseid"));
        if (house == null) throw new Fail("0001", "房屋不存在");
        JsonElement syswin = req.params.get("syswin");
        if (syswin == null || !syswin.isJsonArray() || syswin.getAsJsonArray().size() == 0) throw new Fail("0001", "请选择缴费项目");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : syswin.getAsJsonArray()) {
            JsonObject fee = store.find("erpfees", "RevID", text(e.getAsJsonObject(), "revid"));
            if (fee == null || !"N".equals(text(fee, "Paid")) || !text(fee, "ResID").equals(text(house, "revid"))) {
                throw new Fail("0001", "缴费项目不存在");
            }
            total = total.add(new BigDecimal(text(fee, "PriFailures")));
        }
        int points = "1".equals(req.param("ispoint")) ? parseInt(req.param("pointval"), 0) : 0;
        if (points > parseInt(text(user, "integralnum"), 0)) throw new Fail("0001", "积分不足");
        BigDecimal amount = total.subtract(new BigDecimal(points).divide(new BigDecimal(100), 2, RoundingMode.DOWN));
        String paytype = req.param("paytype") == null ? "alipay" : req.param("paytype");
        JsonObject order = new JsonObject();
        String id = store.newId();
        order.addProperty("orderid", id);
        order.addProperty("orderno", "PF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.addProperty("paytype", paytype);
        order.addProperty("amount", amount.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("houseid", text(house, "houseid"));
        order.addProperty("userid", text(user, "uid"));
        order.add("syswin", syswin);
        order.addProperty("paystatus", "03");
        order.addProperty("payurl", "abcpay".equals(paytype) ? "http://127.0.0.1:" + Integer.getInteger("stub.port", 18960) + "/pay/abc?orderno=" + text(order, "orderno")
                : "wechat".equals(paytype) ? wechatPrepay(order, text(house, "communityid")).toString()
                : "orderno=" + text(order, "orderno") + "&amount=" + text(order, "amount"));
        store.add("feeorders", order);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", id);
        out.addProperty("orderno", text(order, "orderno"));
        out.addProperty("paytype", paytype);
        out.addProperty("payurl", text(order, "payurl"));
        return out;
    }

    /**
     * WeChat's prepay fields for a fee or tour order, as the app reads them from payurl (JSON): the
     * community's merchant, a prepay id of the order, and the sign over them (MD5, upper case).
     */
    static JsonObject wechatPrepay(JsonObject order, String communityId) {
        JsonObject p = new JsonObject();
        p.addProperty("noncestr", LoginRules.md5(text(order, "orderno")).substring(0, 16));
        p.addProperty("partnerid", "mch" + communityId);
        p.addProperty("prepayid", "wx" + text(order, "orderno"));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The signed string holds noncestr, package, partnerid, prepayid and timestamp, with no
        // appid and no API key appended before hashing, whereas WeChat Pay's app signing also
        // covers appid and appends the merchant key; the prepayid here is built from the order
        // number instead of coming from WeChat's unified order call.
        p.addProperty("sign", LoginRules.md5("noncestr=" + text(p, "noncestr") + "&package=Sign=WXPay&partnerid="
                + text(p, "partnerid") + "&prepayid=" + text(p, "prepayid") + "&timestamp=" + text(p, "timestamp")).toUpperCase());
        return p;
    }

    /** The names of the codes the release screen sends (1-based, in its spinners' order). */
    private static final String[][] RELEASE_NAMES = {{"rentalmode", "Whole", "Shared"},
            {"decoration", "Bare", "Simple", "Fine", "Luxury"}, {"propertytype", "Residential", "Commercial", "Office"}};

    private Object releaseSave(Request req, Store store) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        for (String field : new String[]{"ownername", "tel", "price", "releasetype"}) {
            String v = req.param(field);
            if (v == null || v.trim().isEmpty()) throw new Fail("0001", "请填写" + field);
        }
        try {
            new BigDecimal(req.param("price").trim());
        } catch (NumberFormatException e) {
            throw new Fail("0001", "价格格式不正确");
        }
        JsonObject r = req.params.deepCopy();
        for (String key : new String[]{"METHOD", "UID", "TOKEN", "COMMUNITYID", "REQTIME", "SIGN", "RECDATA"}) r.remove(key);
        long id = 1;
        for (JsonElement e : store.list("releases")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "houseid")) + 1);
        r.addProperty("houseid", String.valueOf(id));
        r.addProperty("userid", text(user, "uid"));
        for (JsonElement h : user.getAsJsonArray("houses")) {
            if (text(h.getAsJsonObject(), "communityid").equals(req.param("communityid"))) r.addProperty("communityname", text(h.getAsJsonObject(), "communityname"));
        }
        // Rent type, decoration and property type come as the screen's 1-based codes: kept as names.
        for (String[] names : RELEASE_NAMES) {
            int code = parseInt(text(r, names[0]), 0);
            if (code >= 1 && code < names.length) r.addProperty(names[0], names[code]);
        }
        r.addProperty("checkstatus", 0);
        r.addProperty("description", req.param("describes") == null ? "" : req.param("describes"));
        if (!r.has("photos") || !r.get("photos").isJsonArray()) r.add("photos", new JsonArray());
        store.add("releases", r);
        return r;
    }

    private Object recommendations(Request req, Store store) {
        String mode = req.param("mode");
        String search = req.param("search");
        BigDecimal min = decimal(req.param("mincash"));
        BigDecimal max = decimal(req.param("maxcash"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("releases")) {
            JsonObject r = e.getAsJsonObject();
            if (!"1".equals(text(r, "checkstatus"))) continue;
            // mode is the type filter's position: 1 rent ("0"), 2 sale ("1")
            if (mode != null && !mode.isEmpty() && !text(r, "releasetype").equals(String.valueOf(parseInt(mode, 1) - 1))) continue;
            BigDecimal price = decimal(text(r, "price"));
            if (min != null && (price == null || price.compareTo(min) < 0)) continue;
            if (max != null && (price == null || price.compareTo(max) > 0)) continue;
            if (search != null && !search.isEmpty() && !(text(r, "communityname") + text(r, "description")).contains(search)) continue;
            JsonElement communities = req.params.get("communityid");
            if (communities != null && communities.isJsonArray() && communities.getAsJsonArray().size() > 0
                    && !communities.getAsJsonArray().contains(r.get("communityid"))) continue;
            found.add(r);
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(text(b, "houseid")), Long.parseLong(text(a, "houseid"))));
        String sort = req.param("sort");
        if ("minprice".equals(sort) || "maxprice".equals(sort)) {
            found.sort((a, b) -> decimal(text(a, "price")).compareTo(decimal(text(b, "price"))));
            if ("maxprice".equals(sort)) java.util.Collections.reverse(found);
        }
        int size = parseInt(req.param("pnum"), 15);
        int start = 0;
        if ("load".equals(req.param("ptarget")) && req.param("pidt") != null) {
            for (int i = 0; i < found.size(); i++) if (text(found.get(i), "houseid").equals(req.param("pidt"))) start = i + 1;
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) list.add(found.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private void registerFlea(StubServer server) {
        server.rule("showfleahomepageprodtypeapi", (req, store) -> {
            JsonObject out = new JsonObject();
            out.add("rtypes", store.list("fleatypes"));
            return out;
        });
        server.rule("showfleahomepageadapi", (req, store) -> {
            JsonObject out = new JsonObject();
            out.add("rads", store.list("fleabanners"));
            return out;
        });
        server.rule("gethomefleasapi", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : onSale(store)) {
                if (!blank(req.param("city")) && !text(p, "cityname").equals(req.param("city"))) continue;
                if (!blank(req.param("area")) && !text(p, "areaname").equals(req.param("area"))) continue;
                JsonObject user = store.find("users", "uid", text(p, "userid"));
                JsonObject item = new JsonObject();
                item.addProperty("id", text(p, "rid"));
                item.addProperty("nickname", text(user, "nickname"));
                item.addProperty("headphoto", text(user, "headphoto"));
                item.addProperty("time", text(p, "publishtime"));
                item.addProperty("title", text(p, "title"));
                item.addProperty("fee", text(p, "fee"));
                item.addProperty("price", text(p, "soldprice"));
                item.addProperty("selfpick", text(p, "selfpick"));
                item.add("photos", p.get("photos"));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.rule("showfleaproddetailapi", (req, store) -> {
            JsonObject p = product(store, req.param("rid"));
            p.addProperty("views", String.valueOf(parseInt(text(p, "views"), 0) + 1));
            JsonObject owner = store.find("users", "uid", text(p, "userid"));
            JsonObject info = p.deepCopy();
            info.addProperty("city", text(p, "cityname"));
            info.addProperty("area", text(p, "areaname"));
            info.addProperty("community", text(p, "communityname"));
            info.addProperty("iscollected", collected(store, req.param("UID"), text(p, "rid")) ? "1" : "0");
            JsonObject user = new JsonObject();
            user.addProperty("uid", text(owner, "uid"));
            user.addProperty("nickname", text(owner, "nickname"));
            user.addProperty("avatar", text(owner, "headphoto"));
            user.addProperty("phone", "1".equals(text(p, "hidetel")) ? "" : text(p, "phone"));
            user.addProperty("type", text(owner, "uid").equals(req.param("UID")) ? "mine" : "other");
            JsonObject out = new JsonObject();
            out.add("prodinfo", info);
            out.add("userinfo", user);
            return out;
        });
        server.rule("getfleabysearchapi", (req, store) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : onSale(store)) {
                if (!blank(req.param("title")) && !text(p, "title").contains(req.param("title").trim())) continue;
                if (!blank(req.param("type")) && !text(p, "fleatypeid").equals(req.param("type"))) continue;
                if (!blank(req.param("city")) && !text(p, "cityid").equals(req.param("city")) && !text(p, "cityname").equals(req.param("city"))) continue;
                // "-1": the app's community has no bound house; its community's items are listed.
                if ("-1".equals(req.param("areaid"))) {
                    if (!text(p, "communityid").equals(req.param("COMMUNITYID"))) continue;
                } else if (!blank(req.param("areaid")) && !text(p, "areaid").equals(req.param("areaid"))) continue;
                if (!blank(req.param("communityid")) && !text(p, "communityid").equals(req.param("communityid"))) continue;
                found.add(p);
            }
            if ("price".equals(req.param("sortfield"))) {
                found.sort((a, b) -> decimal(text(a, "soldprice")).compareTo(decimal(text(b, "soldprice"))));
                if ("desc".equals(req.param("sortby"))) java.util.Collections.reverse(found);
            } else if ("time".equals(req.param("sortfield")) && "asc".equals(req.param("sortby"))) {
                java.util.Collections.reverse(found);
            }
            int size = Math.max(1, parseInt(req.param("pnum"), 10));
            int page = Math.max(1, parseInt(req.param("page"), 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                JsonObject p = found.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("rid", text(p, "rid"));
                row.addProperty("title", text(p, "title"));
                row.addProperty("cityname", text(p, "cityname"));
                row.addProperty("locate", text(p, "areaname") + " " + text(p, "communityname"));
                row.addProperty("time", text(p, "publishtime"));
                row.addProperty("price", text(p, "soldprice"));
                JsonElement photos = p.get("photos");
                row.addProperty("photo", photos != null && photos.isJsonArray() && photos.getAsJsonArray().size() > 0 ? photos.getAsJsonArray().get(0).getAsString() : "");
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("rows", rows);
            out.addProperty("pagenum", String.valueOf(page));
            out.addProperty("pages", String.valueOf((found.size() + size - 1) / size));
            return out;
        });
        server.rule("shownormalinfotoaddapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject ninfo = new JsonObject();
            ninfo.add("fleatypes", store.list("fleatypes"));
            ninfo.add("cities", store.list("fleacities"));
            JsonArray communities = new JsonArray();
            for (JsonElement c : store.list("fleacommunities")) communities.add(c);
            ninfo.add("communities", communities);
            JsonObject out = new JsonObject();
            out.addProperty("tel", text(user, "phone"));
            out.addProperty("type", "add");
            out.add("ninfo", ninfo);
            return out;
        });
        server.rule("selectarealistofcityapi", (req, store) -> {
            JsonArray areas = new JsonArray();
            for (JsonObject a : store.findAll("fleaareas", "cityid", req.param("cityid"))) {
                JsonObject area = new JsonObject();
                area.addProperty("areaid", text(a, "rowid"));
                area.addProperty("areaname", text(a, "name"));
                areas.add(area);
            }
            JsonObject out = new JsonObject();
            out.add("arealist", areas);
            return out;
        });
        server.rule("getcityarealistapi", (req, store) -> {
            JsonArray cities = new JsonArray();
            for (JsonElement e : store.list("fleacities")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray areas = new JsonArray();
                for (JsonObject a : store.findAll("fleaareas", "cityid", text(c, "rowid"))) {
                    JsonObject area = new JsonObject();
                    area.addProperty("id", text(a, "rowid"));
                    area.addProperty("areaname", text(a, "name"));
                    areas.add(area);
                }
                JsonObject city = new JsonObject();
                city.addProperty("cityname", text(c, "name"));
                city.add("areas", areas);
                cities.add(city);
            }
            JsonObject out = new JsonObject();
            out.add("list", cities);
            return out;
        });
        server.rule("subfleaprodapi", (req, store) -> saveProduct(req, store, blank(req.param("rid")) ? null : ownProduct(store, req)));
        server.rule("editmyfleaprodapi", (req, store) -> saveProduct(req, store, ownProduct(store, req)));
        server.rule("initeditfleaprodapi", (req, store) -> {
            JsonObject p = ownProduct(store, req);
            JsonObject info = p.deepCopy();
            info.addProperty("fleatypeid", text(p, "fleatypeid"));
            info.addProperty("expressfee", text(p, "fee"));
            info.add("attachs", p.get("photos"));
            JsonObject ninfo = new JsonObject();
            ninfo.add("fleatypes", store.list("fleatypes"));
            ninfo.add("cities", store.list("fleacities"));
            ninfo.add("communities", store.list("fleacommunities"));
            JsonArray areas = new JsonArray();
            for (JsonObject a : store.findAll("fleaareas", "cityid", text(p, "cityid"))) areas.add(a);
            ninfo.add("areas", areas);
            JsonObject out = new JsonObject();
            out.add("prodinfo", info);
            out.add("ninfo", ninfo);
            out.addProperty("type", "edit");
            out.addProperty("tel", text(p, "phone"));
            return out;
        });
        server.rule("collectfleaprodapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject p = product(store, req.param("rid"));
            JsonObject mine = null;
            for (JsonObject c : store.findAll("fleacollections", "userid", text(user, "uid"))) {
                if (text(c, "rid").equals(text(p, "rid"))) mine = c;
            }
            if ("Y".equals(req.param("type"))) {
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("userid", text(user, "uid"));
                    mine.addProperty("rid", text(p, "rid"));
                    store.add("fleacollections", mine);
                }
            } else if (mine != null) {
                store.remove("fleacollections", mine);
            }
            return new JsonObject();
        });
        server.rule("showmycollectionapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : store.findAll("fleacollections", "userid", text(user, "uid"))) {
                JsonObject p = store.find("fleaproducts", "rid", text(c, "rid"));
                if (p != null) items.add(p);
            }
            return mineList(store, req, items, text(user, "uid"));
        });
        server.rule("showmysubprodapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : store.findAll("fleaproducts", "userid", text(user, "uid"))) {
                if (!"Y".equals(text(p, "soldout"))) items.add(p);
            }
            return mineList(store, req, items, text(user, "uid"));
        });
        server.rule("showmyselloutprodapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : store.findAll("fleaproducts", "userid", text(user, "uid"))) {
                if ("Y".equals(text(p, "soldout"))) items.add(p);
            }
            return mineList(store, req, items, text(user, "uid"));
        });
        server.rule("updatemyprodshelfapi", (req, store) -> {
            JsonObject p = ownProduct(store, req);
            p.addProperty("onsale", "1".equals(req.param("type")) ? "Y" : "N");
            return new JsonObject();
        });
        server.rule("updatefleaprodsoldoutapi", (req, store) -> {
            JsonObject p = ownProduct(store, req);
            p.addProperty("soldout", "Y");
            p.addProperty("onsale", "N");
            return new JsonObject();
        });
        server.rule("deletemyfleaprodapi", (req, store) -> {
            store.remove("fleaproducts", ownProduct(store, req));
            return new JsonObject();
        });
        server.rule("showfleaprodcommentsapi", (req, store) -> {
            product(store, req.param("rid"));
            List<JsonObject> comments = new ArrayList<>(store.findAll("fleacomments", "prodid", req.param("rid")));
            comments.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
            JsonObject out = new JsonObject();
            out.add("comments", page(comments, req.param("ptarget"), req.param("pidt"), req.param("pnum")));
            return out;
        });
        server.rule("addfleaprodcommentapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            product(store, req.param("rid"));
            String content = req.param("content");
            if (blank(content)) throw new Fail("0001", "请输入评论内容");
            // replier is the user id of the replied comment's author; a reply is a comment row naming that user.
            JsonObject replied = blank(req.param("replier")) ? null : store.find("users", "uid", req.param("replier"));
            if (!blank(req.param("replier")) && replied == null) throw new Fail("0001", "用户不存在");
            long id = 1;
            for (JsonElement e : store.list("fleacomments")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "rid")) + 1);
            JsonObject c = new JsonObject();
            c.addProperty("rid", String.valueOf(id));
            c.addProperty("prodid", req.param("rid"));
            c.addProperty("suserid", text(user, "uid"));
            c.addProperty("snickname", text(user, "nickname"));
            c.addProperty("sheadphoto", text(user, "headphoto"));
            c.addProperty("sconent", content.trim());
            c.addProperty("stime", now());
            c.add("replies", new JsonArray());
            if (replied != null) c.addProperty("ruserid", text(replied, "uid"));
            if (replied != null) c.addProperty("rnickname", text(replied, "nickname"));
            store.add("fleacomments", c);
            return new JsonObject();
        });
    }

    private void registerTravel(StubServer server) {
        server.rule("tourlistapi", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("tours")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String f : new String[]{"rid", "groupnum", "status", "tourtitle", "tourname", "thumbnail", "adultprice"}) item.addProperty(f, text(t, f));
                item.addProperty("joinnum", String.valueOf(joined(store, text(t, "rid"))));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.rule("tourdetailapi", (req, store) -> {
            JsonObject t = tour(store, req.param("tourid"));
            JsonObject out = t.deepCopy();
            out.addProperty("joinnum", String.valueOf(joined(store, text(t, "rid"))));
            boolean mine = false;
            JsonArray joiners = new JsonArray();
            for (JsonObject o : store.findAll("tourorders", "tourid", text(t, "rid"))) {
                if ("2".equals(text(o, "orderstatus"))) continue;
                if (text(o, "userid").equals(req.param("UID"))) mine = true;
                JsonObject user = store.find("users", "uid", text(o, "userid"));
                JsonObject joiner = new JsonObject();
                joiner.addProperty("username", text(user, "nickname"));
                joiner.addProperty("headpic", text(user, "headphoto"));
                joiner.addProperty("userlevel", text(user, "currentlevel"));
                joiner.addProperty("usercommunity", text(o, "communityname"));
                joiner.addProperty("adults", text(o, "adultnum"));
                joiner.addProperty("children", text(o, "childnum"));
                joiner.addProperty("jointime", text(o, "ordertime"));
                joiners.add(joiner);
            }
            out.addProperty("isjoin", mine ? "1" : "0");
            out.add("joinerlist", joiners);
            if (!out.has("commenterlist")) out.add("commenterlist", new JsonArray());
            return out;
        });
        server.rule("touragreementlistapi", (req, store) -> {
            tour(store, req.param("rid"));
            JsonObject out = new JsonObject();
            out.add("agreementlist", store.list("touragreements"));
            return out;
        });
        server.rule("tourjoinapi", this::tourJoin);
        server.rule("tourorderpayapi", this::tourPay);
        server.rule("tourorderpayagainapi", this::tourPay);
        server.rule("finishpayapi", (req, store) -> {
            JsonObject o = tourOrder(store, req.param("orderid"));
            if (!"1".equals(text(o, "orderstatus"))) throw new Fail("0001", "订单未支付");
            return new JsonObject();
        });
        server.rule("canceltourorderapi", (req, store) -> {
            JsonObject o = tourOrder(store, req.param("orderid"));
            if (!text(o, "userid").equals(req.param("UID"))) throw new Fail("0001", "订单不存在");
            if (!"0".equals(text(o, "orderstatus"))) throw new Fail("0001", "只有待付款的订单可以取消");
            o.addProperty("orderstatus", "2");
            return new JsonObject();
        });
        server.rule("tourorderlistapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            List<JsonObject> mine = store.findAll("tourorders", "userid", text(user, "uid"));
            mine.sort((a, b) -> Long.compare(Long.parseLong(text(b, "orderid")), Long.parseLong(text(a, "orderid"))));
            JsonArray list = new JsonArray();
            for (JsonObject o : mine) {
                JsonObject item = o.deepCopy();
                item.remove("details");
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.rule("tourorderdetailapi", (req, store) -> {
            JsonObject o = tourOrder(store, req.param("orderid"));
            JsonObject t = store.find("tours", "rid", text(o, "tourid"));
            JsonObject out = new JsonObject();
            out.addProperty("status", text(o, "orderstatus"));
            out.addProperty("linestatus", text(t, "status"));
            out.add("details", o.get("details"));
            return out;
        });
        server.rule("applyrefundapi", (req, store) -> {
            JsonObject o = tourOrder(store, req.param("orderid"));
            if (!"1".equals(text(o, "orderstatus")) && !"3".equals(text(o, "orderstatus"))) throw new Fail("0001", "未支付的订单不能退款");
            // one joiner (type 1, orderdetailid) or all of them (-1): each paid one is refunding ("2")
            for (JsonElement e : o.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject();
                boolean chosen = "-1".equals(req.param("orderdetailid")) || text(d, "orderdetailid").equals(req.param("orderdetailid"));
                if (chosen && ("0".equals(text(d, "status")) || "4".equals(text(d, "status")))) d.addProperty("status", "2");
            }
            o.addProperty("orderstatus", "3");
            return new JsonObject();
        });
        server.rule("tourliveinfoapi", (req, store) -> {
            String tourid = blank(req.param("tourid")) ? req.param("liveid") : req.param("tourid");
            JsonObject t = tour(store, tourid);
            List<JsonObject> posts = store.findAll("tourposts", "tourid", text(t, "rid"));
            posts.sort((a, b) -> Long.compare(Long.parseLong(text(b, "liveid")), Long.parseLong(text(a, "liveid"))));
            JsonArray list = new JsonArray();
            int attachs = 0;
            for (JsonObject p : posts) {
                list.add(p);
                attachs += p.getAsJsonArray("liveattachs").size();
            }
            JsonObject out = new JsonObject();
            out.addProperty("tourtitle", text(t, "tourtitle"));
            out.addProperty("tourname", text(t, "tourname"));
            out.addProperty("summary", text(t, "tourdesc"));
            out.addProperty("sumview", text(t, "views"));
            out.addProperty("sumcomment", String.valueOf(posts.size()));
            out.addProperty("sumliveattach", String.valueOf(attachs));
            out.add("lineattaches", t.get("tourattachs"));
            out.add("list", list);
            return out;
        });
        server.rule("tourliveaddapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject t = tour(store, req.param("lineid"));
            if (blank(req.param("content"))) throw new Fail("0001", "请输入评论内容");
            long id = 1;
            for (JsonElement e : store.list("tourposts")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "liveid")) + 1);
            JsonObject p = new JsonObject();
            p.addProperty("liveid", String.valueOf(id));
            p.addProperty("tourid", text(t, "rid"));
            p.addProperty("userid", text(user, "uid"));
            p.addProperty("publisher", text(user, "nickname"));
            p.addProperty("headpic", text(user, "headphoto"));
            p.addProperty("communityname", "");
            p.addProperty("pubtime", now());
            p.addProperty("content", req.param("content").trim());
            p.addProperty("score", req.param("score") == null ? "" : req.param("score"));
            p.addProperty("views", "0");
            p.addProperty("comments", "0");
            p.addProperty("praises", "0");
            p.addProperty("ispraise", "N");
            JsonElement photos = req.params.get("attaches");
            p.add("liveattachs", photos != null && photos.isJsonArray() ? photos : new JsonArray());
            p.addProperty("video", req.param("video") == null ? "" : req.param("video"));
            p.addProperty("videoframe", req.param("videoframe") == null ? "" : req.param("videoframe"));
            p.addProperty("userlevel", text(user, "currentlevel"));
            store.add("tourposts", p);
            return new JsonObject();
        });
        // a live tour's posts, newest first; "load" continues after the post pidt
        server.rule("tourlivepostlistapi", (req, store) -> {
            JsonObject t = tour(store, req.param("tourid"));
            List<JsonObject> posts = store.findAll("tourposts", "tourid", text(t, "rid"));
            posts.sort((a, b) -> Long.compare(Long.parseLong(text(b, "liveid")), Long.parseLong(text(a, "liveid"))));
            JsonArray list = new JsonArray();
            boolean after = !"load".equals(req.param("ptarget"));
            for (JsonObject p : posts) {
                if (after && list.size() < parseInt(req.param("pnum"), 10)) list.add(livePost(store, p, req.param("UID")));
                if (text(p, "liveid").equals(req.param("pidt"))) after = true;
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        // one live post, its opening counted as a view
        server.rule("tourcommentapi", (req, store) -> {
            JsonObject p = req.param("liveid") == null ? null : store.find("tourposts", "liveid", req.param("liveid"));
            if (p == null) throw new Fail("0001", "直播不存在");
            p.addProperty("views", String.valueOf(parseInt(text(p, "views"), 0) + 1));
            return livePost(store, p, req.param("UID"));
        });
        server.rule("livecommentlistapi", (req, store) -> {
            List<JsonObject> comments = store.findAll("tourlivecomments", "liveid", req.param("liveid") == null ? "" : req.param("liveid"));
            comments.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
            JsonObject out = new JsonObject();
            out.add("list", page(comments, req.param("ptarget"), req.param("pidt"), req.param("pnum")));
            return out;
        });
        server.rule("tourlivecommentapi", (req, store) -> {
            JsonObject p = req.param("liveid") == null ? null : store.find("tourposts", "liveid", req.param("liveid"));
            if (p == null) throw new Fail("0001", "直播不存在");
            return liveComment(store, user(store, req.param("UID")), p, req.param("content"), req.params.get("photos"), null);
        });
        // a reply to a comment (rid) goes to the same post, naming the comment's author (ruserid)
        server.rule("tourlivereplycommentapi", (req, store) -> {
            JsonObject to = req.param("rid") == null ? null : store.find("tourlivecomments", "rid", req.param("rid"));
            if (to == null) throw new Fail("0001", "评论不存在");
            JsonObject p = store.find("tourposts", "liveid", text(to, "liveid"));
            JsonObject target = store.find("users", "uid", blank(req.param("ruserid")) ? text(to, "suserid") : req.param("ruserid"));
            return liveComment(store, user(store, req.param("UID")), p, req.param("scontent"), null, target);
        });
        // a praise (type Y) or its withdrawal (N) by the signed-in user
        server.rule("tourlivepraiseapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject p = req.param("liveid") == null ? null : store.find("tourposts", "liveid", req.param("liveid"));
            if (p == null) throw new Fail("0001", "直播不存在");
            JsonObject mine = livePraise(store, text(p, "liveid"), text(user, "uid"));
            if ("Y".equalsIgnoreCase(req.param("type"))) {
                if (mine != null) throw new Fail("0001", "已经赞过了");
                JsonObject praise = new JsonObject();
                praise.addProperty("liveid", text(p, "liveid"));
                praise.addProperty("userid", text(user, "uid"));
                store.add("tourlivepraises", praise);
                p.addProperty("praises", String.valueOf(parseInt(text(p, "praises"), 0) + 1));
            } else {
                if (mine == null) throw new Fail("0001", "还没有赞过");
                store.remove("tourlivepraises", mine);
                p.addProperty("praises", String.valueOf(Math.max(0, parseInt(text(p, "praises"), 0) - 1)));
            }
            return new JsonObject();
        });
        // the sign-up screens' comment form posts a rated comment with its photos to this address
        server.rule("tourlivedeleteapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject t = tour(store, req.param("lineid"));
            if (blank(req.param("content"))) throw new Fail("0001", "请输入发表内容");
            JsonObject c = new JsonObject();
            c.addProperty("cuname", text(user, "nickname"));
            c.addProperty("cuheadpic", text(user, "headphoto"));
            c.addProperty("culevel", text(user, "currentlevel"));
            c.addProperty("cmark", blank(req.param("score")) ? "0" : req.param("score"));
            JsonElement photos = req.params.get("attaches");
            c.add("cpics", photos != null && photos.isJsonArray() ? photos : new JsonArray());
            c.addProperty("ctime", now());
            c.addProperty("ccontent", req.param("content").trim());
            if (!t.has("commenterlist") || !t.get("commenterlist").isJsonArray()) t.add("commenterlist", new JsonArray());
            JsonArray comments = t.getAsJsonArray("commenterlist");
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(c);
            newestFirst.addAll(comments);
            t.add("commenterlist", newestFirst);
            return new JsonObject();
        });
    }

    private void registerHouse(StubServer server) {
        server.rule("recordlistapi", (req, store) -> {
            user(store, req.param("UID"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("inspections")) {
                JsonObject r = e.getAsJsonObject();
                if (!blank(req.param("estateid")) && !text(r, "estateid").equals(req.param("estateid"))) continue;
                if (!blank(req.param("type")) && !text(r, "type").equals(req.param("type"))) continue;
                found.add(r);
            }
            found.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
            JsonObject out = new JsonObject();
            out.add("list", page(found, req.param("ptarget"), req.param("pidt"), req.param("pnum")));
            return out;
        });
        server.rule("recorddetailapi", (req, store) -> {
            JsonObject r = store.find("inspections", "rid", req.param("recordid"));
            if (r == null) throw new Fail("0001", "记录不存在");
            JsonObject out = new JsonObject();
            out.addProperty("estatename", text(r, "estatename"));
            out.addProperty("location", text(r, "place"));
            out.addProperty("content", text(r, "content"));
            out.addProperty("subtime", text(r, "time"));
            out.add("photos", r.get("photos"));
            out.add("states", r.get("states"));
            return out;
        });
        server.rule("recordsubmitapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            if (blank(req.param("content"))) throw new Fail("0001", "请输入问题描述");
            long id = 1;
            for (JsonElement e : store.list("inspections")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "rid")) + 1);
            JsonObject house = house(store, req.param("UID"), req.param("estateid"));
            if (house == null) throw new Fail("0001", "房屋不存在");
            JsonObject r = new JsonObject();
            r.addProperty("rid", String.valueOf(id));
            r.addProperty("userid", text(user, "uid"));
            r.addProperty("estateid", req.param("estateid") == null ? "" : req.param("estateid"));
            r.addProperty("estatename", text(house, "communityname"));
            r.addProperty("place", req.param("locationid") == null ? "" : req.param("locationid"));
            r.addProperty("type", req.param("type") == null ? "" : req.param("type"));
            r.addProperty("phone", req.param("phone") == null ? text(user, "phone") : req.param("phone"));
            r.addProperty("content", req.param("content").trim());
            r.addProperty("time", now());
            JsonElement photos = req.params.get("photos");
            r.add("photos", photos != null && photos.isJsonArray() ? photos : new JsonArray());
            JsonArray states = new JsonArray();
            JsonObject submitted = new JsonObject();
            submitted.addProperty("statename", "已提交");
            submitted.addProperty("statecontent", "等待物业处理");
            submitted.addProperty("statetime", text(r, "time"));
            states.add(submitted);
            r.add("states", states);
            store.add("inspections", r);
            JsonObject out = new JsonObject();
            out.addProperty("rid", text(r, "rid"));
            return out;
        });
        server.rule("getrecorddetail", (req, store) -> {
            JsonObject r = store.find("inspectorrecords", "id", req.param("id"));
            if (r == null) throw new Fail("0001", "记录不存在");
            return r;
        });
        // the inspectors' page: the user's inspection records, each opening its detail through
        // the page's bridge (drill 1015, kind 1: HouseInspectorDetailActivity)
        server.rule("/html/houseType.html", (req, store) -> {
            JsonObject user = user(store, req.param("userid"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>验房</title></head><body>\n");
            for (JsonObject r : store.findAll("inspectorrecords", "userid", text(user, "uid"))) {
                String drill = "{\"method\":\"1015\",\"kind\":\"1\",\"id\":\"" + text(r, "id") + "\"}";
                html.append("<p><a href=\"#\" onclick='WebViewJavascriptBridge.callHandler(\"jsToMobileCallBack\", ")
                        .append(drill).append("); return false;'>").append(text(r, "location")).append("</a></p>\n");
            }
            html.append("</body></html>\n");
            return new StubServer.Reply(200, html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    .header("Content-Type", "text/html;charset=UTF-8");
        });
        server.rule("deliverprocessdetailapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject steps = store.find("deliversteps", "userid", text(user, "uid"));
            if (steps == null) throw new Fail("0001", "暂无交付信息");
            return steps;
        });
        server.rule("ownerinfosubmit", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject house = house(store, req.param("UID"), req.param("rhouseid"));
            if (house == null) throw new Fail("0001", "房屋不存在");
            JsonElement people = req.params.get("list");
            if (people == null || !people.isJsonArray() || people.getAsJsonArray().size() == 0) throw new Fail("0001", "请填写住户信息");
            for (JsonElement e : people.getAsJsonArray()) {
                if (blank(text(e.getAsJsonObject(), "name")) || blank(text(e.getAsJsonObject(), "tel"))) throw new Fail("0001", "请填写住户姓名和电话");
            }
            JsonObject info = new JsonObject();
            String rid = store.newId();
            info.addProperty("rid", rid);
            info.addProperty("userid", text(user, "uid"));
            info.addProperty("houseid", text(house, "houseid"));
            info.add("list", people);
            info.add("carlist", req.params.has("carlist") ? req.params.get("carlist") : new JsonArray());
            info.addProperty("decorationrequirements", req.param("decorationrequirements") == null ? "" : req.param("decorationrequirements"));
            store.add("ownerinfos", info);
            JsonObject out = new JsonObject();
            out.addProperty("rid", rid);
            return out;
        });
        server.rule("checkfacecollectedapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject face = store.find("faces", "userid", text(user, "uid"));
            JsonObject out = new JsonObject();
            out.addProperty("rid", face == null ? "" : text(face, "rid"));
            return out;
        });
        server.rule("showfaceguideapi", (req, store) -> {
            JsonObject out = new JsonObject();
            out.addProperty("guidurl", "face/guide.png");
            return out;
        });
        server.rule("showusernormalinfoapi", (req, store) -> {
            JsonObject out = new JsonObject();
            out.add("reducation", store.list("faceeducations"));
            out.add("rprofession", store.list("faceprofessions"));
            return out;
        });
        server.rule("collectfaceinfoapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            for (String f : new String[]{"name", "sex", "birthday", "faceurl"}) {
                if (blank(req.param(f))) throw new Fail("0001", "请填写" + f);
            }
            JsonObject face = store.find("faces", "userid", text(user, "uid"));
            if (face == null) {
                face = new JsonObject();
                face.addProperty("rid", store.newId());
                face.addProperty("userid", text(user, "uid"));
                store.add("faces", face);
            }
            for (String f : new String[]{"name", "sex", "birthday", "education", "profession", "faceurl"}) {
                face.addProperty(f, req.param(f) == null ? "" : req.param(f));
            }
            return new JsonObject();
        });
        server.rule("showmyfaceinfoapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject face = store.find("faces", "userid", text(user, "uid"));
            JsonObject out = new JsonObject();
            // none yet: no faceinfo (the screen offers to collect one); else shown as words
            if (face == null) return out;
            JsonObject shown = face.deepCopy();
            shown.addProperty("sex", "1".equals(text(face, "sex")) ? "男" : "女");
            JsonObject education = store.find("faceeducations", "code", text(face, "education"));
            JsonObject profession = store.find("faceprofessions", "code", text(face, "profession"));
            shown.addProperty("education", education == null ? "" : text(education, "value"));
            shown.addProperty("profession", profession == null ? "" : text(profession, "value"));
            out.add("faceinfo", shown);
            return out;
        });
        server.rule("deletemyfaceinfoapi", (req, store) -> {
            JsonObject user = user(store, req.param("UID"));
            JsonObject face = store.find("faces", "userid", text(user, "uid"));
            if (face == null) throw new Fail("0001", "您还没有录入人脸信息");
            store.remove("faces", face);
            return new JsonObject();
        });
    }

    /** A live post as the user sees it: ispraise Y when the user praised it. */
    static JsonObject livePost(Store store, JsonObject post, String uid) {
        JsonObject out = post.deepCopy();
        out.addProperty("ispraise", livePraise(store, text(post, "liveid"), uid == null ? "" : uid) == null ? "N" : "Y");
        return out;
    }

    static JsonObject livePraise(Store store, String liveid, String uid) {
        for (JsonObject p : store.findAll("tourlivepraises", "liveid", liveid)) {
            if (text(p, "userid").equals(uid)) return p;
        }
        return null;
    }

    /** A comment on a live post (a reply when replyTo is given), counted on the post. */
    static Object liveComment(Store store, JsonObject user, JsonObject post, String content, JsonElement photos, JsonObject replyTo) throws Fail {
        if (blank(content)) throw new Fail("0001", "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("rid", store.newId());
        c.addProperty("liveid", text(post, "liveid"));
        c.addProperty("suserid", text(user, "uid"));
        c.addProperty("snickname", text(user, "nickname"));
        c.addProperty("sheadphoto", text(user, "headphoto"));
        c.addProperty("sconent", content.trim());
        c.addProperty("stime", now());
        c.add("photos", photos != null && photos.isJsonArray() ? photos : new JsonArray());
        c.addProperty("ruserid", replyTo == null ? "" : text(replyTo, "uid"));
        c.addProperty("rnickname", replyTo == null ? "" : text(replyTo, "nickname"));
        c.addProperty("carryoverdata", text(c, "rid"));
        store.add("tourlivecomments", c);
        post.addProperty("comments", String.valueOf(parseInt(text(post, "comments"), 0) + 1));
        JsonObject out = new JsonObject();
        out.addProperty("rid", text(c, "rid"));
        out.addProperty("rtime", text(c, "stime"));
        return out;
    }

    /** An unpaid order for the joiners of one tour, priced as adults or children. */
    private Object tourJoin(Request req, Store store) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        JsonElement list = req.params.get("list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("0001", "请添加参加人");
        JsonObject t = tour(store, text(list.getAsJsonArray().get(0).getAsJsonObject(), "tourid"));
        int adults = 0;
        int children = 0;
        BigDecimal money = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject j = e.getAsJsonObject();
            if (blank(text(j, "name"))) throw new Fail("0001", "请填写参加人姓名");
            if (blank(text(j, "phoneno")) && blank(text(j, "cardno")) && blank(text(j, "passport"))) throw new Fail("0001", "请填写参加人的证件或电话");
            boolean child = "1".equals(text(j, "ischild")) || "Y".equals(text(j, "ischild")) || "true".equals(text(j, "ischild"));
            if (child) children++; else adults++;
            money = money.add(new BigDecimal(text(t, child ? "childprice" : "adultprice")));
            JsonObject d = new JsonObject();
            d.addProperty("orderdetailid", store.newId());
            d.addProperty("name", text(j, "name"));
            d.addProperty("identityno", blank(text(j, "cardno")) ? text(j, "passport") : text(j, "cardno"));
            d.addProperty("status", "0");
            details.add(d);
        }
        // the tour is full when its joiners reach groupnum, as the sign-up screen tells it
        int limit = parseInt(text(t, "groupnum"), Integer.MAX_VALUE);
        if (joined(store, text(t, "rid")) + adults + children > limit) throw new Fail("0001", "报名人数已满");
        if (!"0".equals(text(t, "isoverdue"))) throw new Fail("0001", "报名已结束");
        JsonObject o = new JsonObject();
        String id = store.newId();
        o.addProperty("orderid", id);
        o.addProperty("orderno", "TR" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("tourid", text(t, "rid"));
        o.addProperty("userid", text(user, "uid"));
        o.addProperty("linename", text(t, "tourtitle"));
        o.addProperty("adultnum", String.valueOf(adults));
        o.addProperty("childnum", String.valueOf(children));
        o.addProperty("ordernum", text(o, "orderno"));
        o.addProperty("joincount", String.valueOf(adults + children));
        o.addProperty("communityname", text(list.getAsJsonArray().get(0).getAsJsonObject(), "communityname"));
        o.addProperty("price", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("ordertime", now());
        o.addProperty("orderstatus", "0");
        o.add("details", details);
        store.add("tourorders", o);
        JsonObject out = o.deepCopy();
        out.remove("details");
        return out;
    }

    private Object tourPay(Request req, Store store) throws Fail {
        JsonObject o = tourOrder(store, req.param("orderid"));
        if (!"0".equals(text(o, "orderstatus"))) throw new Fail("0001", "订单不是待付款状态");
        String paytype = blank(req.param("paytype")) ? "alipay" : req.param("paytype");
        JsonObject out = new JsonObject();
        out.addProperty("paytype", paytype);
        out.addProperty("payparam", "wechat".equals(paytype) ? wechatPrepay(o, req.param("COMMUNITYID")).toString()
                : "orderno=" + text(o, "orderno") + "&amount=" + text(o, "money"));
        out.addProperty("paystate", text(o, "orderstatus"));
        return out;
    }

    static int joined(Store store, String tourid) {
        int n = 0;
        for (JsonObject o : store.findAll("tourorders", "tourid", tourid)) {
            if (!"2".equals(text(o, "orderstatus"))) n += parseInt(text(o, "joincount"), 0);
        }
        return n;
    }

    static JsonObject tour(Store store, String rid) throws Fail {
        JsonObject t = rid == null ? null : store.find("tours", "rid", rid);
        if (t == null) throw new Fail("0001", "线路不存在");
        return t;
    }

    static JsonObject tourOrder(Store store, String orderid) throws Fail {
        JsonObject o = orderid == null ? null : store.find("tourorders", "orderid", orderid);
        if (o == null) throw new Fail("0001", "订单不存在");
        return o;
    }

    private Object saveProduct(Request req, Store store, JsonObject existing) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        if (blank(req.param("title"))) throw new Fail("0001", "请输入标题");
        BigDecimal price = decimal(req.param("soldprice"));
        if (price == null || price.signum() < 0) throw new Fail("0001", "请输入正确的价格");
        JsonObject city = store.find("fleacities", "rowid", req.param("city"));
        if (city == null) throw new Fail("0001", "请选择城市");
        JsonObject area = store.find("fleaareas", "rowid", req.param("area"));
        JsonObject community = store.find("fleacommunities", "communityid", req.param("communityid"));
        JsonObject p = existing != null ? existing : new JsonObject();
        if (existing == null) {
            long id = 1;
            for (JsonElement e : store.list("fleaproducts")) id = Math.max(id, Long.parseLong(text(e.getAsJsonObject(), "rid")) + 1);
            p.addProperty("rid", String.valueOf(id));
            p.addProperty("userid", text(user, "uid"));
            p.addProperty("views", "0");
            p.addProperty("onsale", "Y");
            p.addProperty("soldout", "N");
            p.addProperty("publishtime", now());
        }
        for (String f : new String[]{"title", "description", "isnew", "hidetel", "originalprice", "fee", "selfpick", "communityid", "phone"}) {
            p.addProperty(f, req.param(f) == null ? "" : req.param(f).trim());
        }
        p.addProperty("soldprice", price.toPlainString());
        p.addProperty("fleatypeid", req.param("fleatype") == null ? "" : req.param("fleatype"));
        p.addProperty("cityid", text(city, "rowid"));
        p.addProperty("cityname", text(city, "name"));
        p.addProperty("areaid", area == null ? "" : text(area, "rowid"));
        p.addProperty("areaname", area == null ? "" : text(area, "name"));
        p.addProperty("communityname", community == null ? "" : text(community, "name"));
        JsonElement photos = req.params.get("photos");
        p.add("photos", photos != null && photos.isJsonArray() ? photos : new JsonArray());
        if (existing == null) store.add("fleaproducts", p);
        return new JsonObject();
    }

    private Object mineList(Store store, Request req, List<JsonObject> items, String uid) {
        items.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
        JsonArray list = new JsonArray();
        for (JsonElement e : page(items, req.param("ptarget"), req.param("pidt"), req.param("pnum"))) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("rowid", text(p, "rid"));
            for (String f : new String[]{"title", "description", "isnew", "hidetel", "fleatypeid", "soldprice", "originalprice", "selfpick", "cityid", "areaid", "communityid"}) {
                item.addProperty(f, text(p, f));
            }
            // The "my" lists read the flags as 1/0.
            item.addProperty("onsale", "Y".equals(text(p, "onsale")) ? "1" : "0");
            item.addProperty("soldout", "Y".equals(text(p, "soldout")) ? "1" : "0");
            item.addProperty("expressfee", text(p, "fee"));
            item.add("attachs", p.get("photos"));
            item.addProperty("ctime", text(p, "publishtime"));
            item.addProperty("iscollected", collected(store, uid, text(p, "rid")) ? "1" : "0");
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("prodlist", list);
        return out;
    }

    static List<JsonObject> onSale(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("fleaproducts")) {
            JsonObject p = e.getAsJsonObject();
            if ("Y".equals(text(p, "onsale")) && !"Y".equals(text(p, "soldout"))) out.add(p);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(text(b, "rid")), Long.parseLong(text(a, "rid"))));
        return out;
    }

    static boolean collected(Store store, String uid, String rid) {
        for (JsonObject c : store.findAll("fleacollections", "userid", uid == null ? "" : uid)) {
            if (text(c, "rid").equals(rid)) return true;
        }
        return false;
    }

    static JsonObject product(Store store, String rid) throws Fail {
        JsonObject p = rid == null ? null : store.find("fleaproducts", "rid", rid);
        if (p == null) throw new Fail("0001", "商品不存在");
        return p;
    }

    static JsonObject ownProduct(Store store, Request req) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        JsonObject p = product(store, req.param("rid"));
        if (!text(p, "userid").equals(text(user, "uid"))) throw new Fail("0001", "不是您发布的商品");
        return p;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An unpaid order for the chosen fee items of the house, each matched to an unpaid month. */
    private Object feeOrder(Request req, Store store) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        JsonObject house = house(store, req.param("UID"), req.param("houseid"));
        if (house == null) throw new Fail("0001", "房屋不存在");
        JsonElement items = req.params.get("propertys");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) throw new Fail("0001", "请选择缴费项目");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject fee = null;
            for (JsonObject f : store.findAll("erpfees", "ResID", text(house, "revid"))) {
                if ("N".equals(text(f, "Paid")) && (text(f, "IPItemName") + " " + text(f, "RepYears")).equals(text(item, "content"))) fee = f;
            }
            if (fee == null) throw new Fail("0001", "缴费项目不存在");
            total = total.add(new BigDecimal(text(fee, "PriFailures")));
        }
        JsonObject order = new JsonObject();
        String id = store.newId();
        order.addProperty("orderid", id);
        order.addProperty("orderno", "MF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.addProperty("amount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("houseid", text(house, "houseid"));
        order.addProperty("userid", text(user, "uid"));
        order.add("propertys", items);
        order.addProperty("paystatus", "03");
        store.add("feeorders", order);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", id);
        out.addProperty("orderno", text(order, "orderno"));
        return out;
    }

    private Object repairAdd(Request req, Store store) throws Fail {
        JsonObject user = user(store, req.param("UID"));
        String content = req.param("rcontent");
        if (content == null || content.trim().isEmpty()) throw new Fail("0001", "请输入报修内容");
        String houseid = req.param("houseid");
        JsonObject house = house(store, req.param("UID"), houseid);
        JsonObject r = new JsonObject();
        long rid = 1;
        for (JsonElement e : store.list("repairs")) rid = Math.max(rid, Long.parseLong(text(e.getAsJsonObject(), "rid")) + 1);
        r.addProperty("rid", String.valueOf(rid));
        r.addProperty("userid", text(user, "uid"));
        r.addProperty("nickname", text(user, "nickname"));
        r.addProperty("userphoto", text(user, "headphoto"));
        r.addProperty("rtype", req.param("rtype") == null ? "repair" : req.param("rtype"));
        r.addProperty("rcontent", content.trim());
        r.addProperty("rtime", now());
        r.addProperty("houseid", houseid == null ? "" : houseid);
        r.addProperty("housename", house == null ? "" : text(house, "housename"));
        r.addProperty("location", req.param("rlocation") == null ? "" : req.param("rlocation"));
        r.addProperty("phone", req.param("phone") == null ? text(user, "phone") : req.param("phone"));
        JsonElement photos = req.params.get("photos");
        r.add("photos", photos != null && photos.isJsonArray() ? photos : new JsonArray());
        r.addProperty("videoname", req.param("videoname") == null ? "" : req.param("videoname"));
        r.addProperty("radioname", req.param("radioname") == null ? "" : req.param("radioname"));
        r.addProperty("rstatus", "0");
        r.addProperty("enterChannel", "app");
        r.add("solves", new JsonArray());
        // The four steps of a repair (submitted, dispatched, handled, finished), dated when reached.
        JsonArray flows = new JsonArray();
        for (String step : new String[]{"submitted", "dispatched", "handled", "finished"}) {
            JsonObject flow = new JsonObject();
            flow.addProperty("flowtype", step);
            flow.addProperty("flowdate", flows.size() == 0 ? text(r, "rtime") : "");
            flows.add(flow);
        }
        r.add("flows", flows);
        r.addProperty("evaluatetime", "");
        r.addProperty("evaluateresult", "");
        r.addProperty("evaluatescore", "");
        store.add("repairs", r);
        JsonObject out = new JsonObject();
        out.addProperty("rid", text(r, "rid"));
        return out;
    }

    /** One page, newest first: "load" continues after the item pidt, anything else starts over. */
    static JsonArray page(List<JsonObject> items, String ptarget, String pidt, String pnum) {
        int size = parseInt(pnum, 10);
        int start = 0;
        if ("load".equals(ptarget) && pidt != null) {
            for (int i = 0; i < items.size(); i++) {
                if (text(items.get(i), "rid").equals(pidt)) start = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + size); i++) out.add(items.get(i));
        return out;
    }

    /** The report-to-property module (/app/segirepair) gives a repair's photos as full addresses, as its view loads them. */
    static JsonObject photoAddresses(Request req, JsonObject r) {
        if (!req.path.endsWith("/segirepair")) return r;
        JsonObject out = r.deepCopy();
        JsonArray photos = new JsonArray();
        for (JsonElement p : r.getAsJsonArray("photos")) photos.add("http://127.0.0.1:" + Integer.getInteger("stub.port", 18960) + "/" + p.getAsString());
        out.add("photos", photos);
        return out;
    }

    static JsonObject repair(Store store, String rid) throws Fail {
        JsonObject r = rid == null ? null : store.find("repairs", "rid", rid);
        if (r == null) throw new Fail("0001", "报修不存在");
        return r;
    }

    static JsonObject user(Store store, String uid) throws Fail {
        JsonObject user = uid == null ? null : store.find("users", "uid", uid);
        if (user == null) throw new Fail("10007", "登录已失效，请重新登录");
        return user;
    }

    /** The user's house with this id, or null. */
    static JsonObject house(Store store, String uid, String houseid) throws Fail {
        JsonObject user = user(store, uid);
        JsonElement houses = user.get("houses");
        if (houses == null || !houses.isJsonArray() || houseid == null) return null;
        for (JsonElement h : houses.getAsJsonArray()) {
            if (houseid.equals(text(h.getAsJsonObject(), "houseid"))) return h.getAsJsonObject();
        }
        return null;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** "yyyy-MM" that many months after the given one. */
    static String monthsAhead(String month, int months) {
        int index = Integer.parseInt(month.substring(0, 4)) * 12 + Integer.parseInt(month.substring(5, 7)) - 1 + months;
        return String.format("%04d-%02d", index / 12, index % 12 + 1);
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
