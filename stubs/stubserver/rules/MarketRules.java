/*
 * Stand-in server rules for the market: goods as the list, detail and cart screens read
 * them, the cart kept per user, buy-now and order building priced from the stored goods, stores
 * and coupons (not from what the app shows), payment that hands out an order string (the payment
 * stand-in answers unpaid), and the buyer's orders with their states; a group buy (actype 4) is
 * priced at the goods' group price and starts a group, or joins another user's open group, that
 * the goods' detail lists while it has room. Market envelope: the route
 * table sets env=market.
 * And for the points shop and the shop (property envelope): goods pages by type, exchanges
 * that take the goods' points from the user's points while stock lasts, shop orders priced from
 * the stored price, and each user's history.
 */
package stubserver.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

public class MarketRules implements StubServer.Rules {

    static final String P = "/market/mobile";

    /** Goods a page of the "you may like" list holds. */
    static final int PAGE_SIZE = 12;

    /** Order states: awaiting payment, awaiting receipt, awaiting review, cancelled. */
    static final String AWAIT_PAY = "10", AWAIT_RECEIVE = "30", AWAIT_REVIEW = "40", CANCELLED = "0";

    @Override
    public void register(StubServer server) {
        registerShops(server);
        registerScreens(server);
        rule(server, P + "/index_slide", (req, store) -> empty(req.param("id")) ? store.list("market_slides") : store.findAll("market_slides", "id", req.param("id")));
        rule(server, P + "/get_class", (req, store) -> store.list("market_home_classes"));
        rule(server, P + "/index_recommend", (req, store) -> goodsList(filter(store, "recommend", "1")));
        rule(server, P + "/get_user_like", (req, store) -> {
            List<JsonObject> all = store.findAll("market_goods", "activity_type", "0");
            int page = number(req.param("currentPage"), 1);
            int from = Math.min((page - 1) * PAGE_SIZE, all.size());
            return goodsList(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        });
        rule(server, P + "/goods/checkActivityGoods", (req, store) -> {
            JsonObject out = new JsonObject();
            out.addProperty("activityType", goods(store, req.param("goods_id")).get("activity_type").getAsString());
            return out;
        });
        rule(server, P + "/goods/category_details", (req, store) -> {
            JsonObject goods = goods(store, req.param("goods_id"));
            String user = req.param("user_id");
            JsonObject out = detail(store, goods);
            if (!empty(user)) {
                // Each product a user opens goes to the front of the user's view history.
                for (JsonObject h : store.findAll("market_history", "user_id", user)) {
                    if (h.get("goods_id").getAsString().equals(goods.get("id").getAsString())) store.remove("market_history", h);
                }
                JsonObject h = new JsonObject();
                h.addProperty("user_id", user);
                h.addProperty("goods_id", goods.get("id").getAsString());
                store.add("market_history", h);
                out.getAsJsonObject("goods").addProperty("favorite", favorite(store, user, goods.get("id").getAsString(), "0") == null ? "0" : "1");
            }
            return out;
        });
        rule(server, P + "/goods/add_cart", (req, store) -> {
            JsonObject goods = goods(store, req.param("goods_id"));
            String user = user(req);
            int count = number(req.param("count"), 1);
            JsonObject line = null;
            for (JsonObject l : lines(store, user, "1")) {
                if (l.get("goods_id").getAsString().equals(goods.get("id").getAsString())) line = l;
            }
            int total = count + (line == null ? 0 : line.get("count").getAsInt());
            checkStock(goods, total);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("user_id", user);
                line.addProperty("goods_id", goods.get("id").getAsString());
                line.addProperty("cart_type", "1");
                store.add("market_carts", line);
            }
            line.addProperty("count", total);
            return null;
        });
        rule(server, P + "/goods/cart_list", (req, store) -> {
            String type = req.param("cart_type") == null ? "1" : req.param("cart_type");
            return storeGroups(store, lines(store, user(req), type), false);
        });
        rule(server, P + "/goods/update_cart_goods", (req, store) -> {
            JsonObject line = line(store, req.param("goods_cart_id"), user(req));
            int count = number(req.param("abs"), 0);
            if (count < 1) throw new StubServer.Fail("false", "数量不能小于1");
            checkStock(goods(store, line.get("goods_id").getAsString()), count);
            line.addProperty("count", count);
            return null;
        });
        rule(server, P + "/goods/remove_goods_cart", (req, store) -> {
            int removed = 0;
            for (String id : ids(req.param("id"))) {
                JsonObject line = store.find("market_carts", "id", id);
                if (line != null && store.remove("market_carts", line)) removed++;
            }
            if (removed == 0) throw new StubServer.Fail("false", "购物车中没有这些商品");
            return null;
        });
        rule(server, P + "/buyer/clear_invalid_cart", (req, store) -> {
            for (JsonObject line : lines(store, req.param("id"), "1")) {
                if (invalid(goods(store, line.get("goods_id").getAsString()))) store.remove("market_carts", line);
            }
            return null;
        });
        rule(server, P + "/buyer/buy_now", (req, store) -> {
            String user = user(req);
            List<JsonObject> chosen = new ArrayList<>();
            List<String> cartIds = ids(req.param("goodscart_id"));
            if (!cartIds.isEmpty()) {
                for (String id : cartIds) chosen.add(line(store, id, user));
            } else {
                // Buying from the detail screen: the goods goes into a buy-now line (cart type 0)
                // that the order then takes, so the shown cart is left alone.
                JsonObject goods = goods(store, req.param("goods_id"));
                int count = number(req.param("count"), 1);
                checkStock(goods, count);
                JsonObject line = new JsonObject();
                line.addProperty("user_id", user);
                line.addProperty("goods_id", goods.get("id").getAsString());
                line.addProperty("cart_type", "0");
                line.addProperty("count", count);
                line.addProperty("actype", empty(req.param("actype")) ? "0" : req.param("actype"));
                store.add("market_carts", line);
                chosen.add(line);
            }
            for (JsonObject line : chosen) {
                JsonObject goods = goods(store, line.get("goods_id").getAsString());
                if (invalid(goods)) throw new StubServer.Fail("false", goods.get("goods_name").getAsString() + " 已售罄");
            }
            JsonArray groups = storeGroups(store, chosen, true);
            BigDecimal ship = BigDecimal.ZERO;
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement g : groups) {
                ship = ship.add(money(g.getAsJsonObject().get("storeShipPrice").getAsString()));
                total = total.add(money(g.getAsJsonObject().get("totalPrice").getAsString()));
            }
            JsonObject out = new JsonObject();
            JsonObject address = defaultAddress(store, user);
            if (address != null) {
                out.addProperty("addId", address.get("id").getAsString());
                out.addProperty("addName", address.get("trueName").getAsString());
                out.addProperty("addMobile", address.get("mobile").getAsString());
                out.addProperty("addZip", address.get("zip").getAsString());
                out.addProperty("addInfo", address.get("area_info").getAsString());
            }
            out.add("dateInfo", groups);
            out.addProperty("shipPrice", text(ship));
            out.addProperty("totalPrices", text(total.add(ship)));
            return out;
        });
        rule(server, P + "/buyer/goods_cart3", (req, store) -> buildOrder(req, store));
        rule(server, P + "/orderPay", (req, store) -> {
            JsonObject order = order(store, req.param("order_id"), user(req));
            if (!AWAIT_PAY.equals(order.get("status").getAsString())) throw new StubServer.Fail("false", "订单不是待付款状态");
            String type = req.param("payType");
            if (!"1".equals(type) && !"2".equals(type)) throw new StubServer.Fail("false", "不支持的支付方式");
            JsonObject out = new JsonObject();
            out.addProperty("payUrl", "out_trade_no=" + order.get("order_id").getAsString()
                    + "&total_amount=" + order.get("totalPrice").getAsString() + "&subject=market order");
            return out;
        });
        rule(server, P + "/buyer/order", (req, store) -> {
            String status = req.param("order_status");
            String user = user(req);
            JsonArray out = new JsonArray();
            JsonArray orders = store.list("market_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (!o.get("user_id").getAsString().equals(user)) continue;
                if (status != null && !status.isEmpty() && !status.equals(o.get("status").getAsString())) continue;
                JsonObject view = orderView(store, o);
                // The order search sends its keyword as condition: an order number, store or goods name holding it.
                String cond = req.param("condition"), names = view.get("order_id").getAsString() + " " + view.get("store_name").getAsString();
                for (JsonElement g : view.getAsJsonArray("gcpList")) names += " " + g.getAsJsonObject().get("goodsName").getAsString();
                if (!empty(cond) && !names.contains(cond)) continue;
                out.add(view);
            }
            return out;
        });
        rule(server, P + "/order_cancel", (req, store) -> move(store, req, AWAIT_PAY, CANCELLED, "只能取消待付款的订单"));
        rule(server, P + "/Confirm_receipt", (req, store) -> move(store, req, AWAIT_RECEIVE, AWAIT_REVIEW, "订单还没有发货"));
        rule(server, P + "/buyer/cart_address", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : store.findAll("market_addresses", "user_id", user(req))) out.add(a);
            return out;
        });
        rule(server, P + "/buyer/cart_address_save", (req, store) -> {
            String user = user(req);
            String name = req.param("trueName"), mobile = req.param("mobile"), area = req.param("area_info");
            if (empty(name) || empty(mobile) || empty(area)) throw new StubServer.Fail("false", "请填写完整的收货信息");
            JsonObject address = empty(req.param("id")) ? null : store.find("market_addresses", "id", req.param("id"));
            if (address == null) {
                address = new JsonObject();
                address.addProperty("user_id", user);
                // A user's first address becomes the default one.
                address.addProperty("defaultAddress", store.findAll("market_addresses", "user_id", user).isEmpty() ? "1" : "0");
                store.add("market_addresses", address);
            }
            address.addProperty("trueName", name);
            address.addProperty("mobile", mobile);
            address.addProperty("telephone", "");
            address.addProperty("zip", req.param("zip") == null ? "" : req.param("zip"));
            // The app sends the detail alone with the area's id, and reads area_info back as
            // "region,detail", the region named as its picker names it (province, city, zone run together).
            String areaId = req.param("area_id") == null ? "" : req.param("area_id"), region = "";
            for (JsonObject a = store.find("market_areas", "id", areaId); a != null; a = store.find("market_areas", "id", a.get("parent").getAsString())) {
                region = a.get("areaName").getAsString() + region;
            }
            address.addProperty("area_info", region.isEmpty() ? area : region + "," + area);
            address.addProperty("area_id", areaId);
            return null;
        });
        rule(server, P + "/buyer/cart_address_del", (req, store) -> {
            JsonObject address = store.find("market_addresses", "id", req.param("id"));
            if (address == null) throw new StubServer.Fail("false", "地址不存在");
            store.remove("market_addresses", address);
            return null;
        });
        rule(server, P + "/buyer/address_default", (req, store) -> {
            String user = user(req);
            JsonObject chosen = store.find("market_addresses", "id", req.param("id"));
            if (chosen == null || !user.equals(chosen.get("user_id").getAsString())) throw new StubServer.Fail("false", "地址不存在");
            for (JsonObject a : store.findAll("market_addresses", "user_id", user)) a.addProperty("defaultAddress", a == chosen ? "1" : "0");
            return null;
        });
        rule(server, P + "/coupon/getCouponByUserId", (req, store) -> {
            // The user's unused coupons of the store asked for ("" = the platform's), usable for
            // an order of useV.
            BigDecimal amount = money(req.param("useV"));
            String storeId = req.param("storeId") == null ? "" : req.param("storeId");
            JsonArray out = new JsonArray();
            for (JsonObject uc : store.findAll("market_user_coupons", "user_id", req.param("userId"))) {
                JsonObject c = store.find("market_coupons", "id", uc.get("coupon_id").getAsString());
                if (!"0".equals(uc.get("status").getAsString()) || !storeId.equals(c.get("store_id").getAsString())
                        || amount.compareTo(money(c.get("coupon_order_amount").getAsString())) < 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", uc.get("id").getAsString());
                row.addProperty("status", uc.get("status").getAsString());
                row.addProperty("coupon_sn", uc.get("id").getAsString());
                JsonObject coupon = c.deepCopy();
                coupon.addProperty("couponStatus", "0");
                row.add("coupon", coupon);
                out.add(row);
            }
            return out;
        });
    }


    /** The rest of the market's screens: lists, categories, stores, coupons, collections, help. */
    private void registerScreens(StubServer server) {
        rule(server, P + "/showCategories", (req, store) -> {
            String cid = req.param("cid");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("market_categories")) {
                JsonObject g = e.getAsJsonObject();
                boolean hit = empty(cid) || g.get("id").getAsString().equals(cid);
                for (JsonElement c : g.getAsJsonArray("childs")) hit |= c.getAsJsonObject().get("id").getAsString().equals(cid);
                if (hit) out.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("categories", out);
            return data;
        });
        rule(server, P + "/goods/queryGoodsList", (req, store) -> {
            String keyword = req.param("goods_name"), classId = req.param("gc_id"), storeId = req.param("goods_store_id");
            BigDecimal low = empty(req.param("begin_price")) ? null : money(req.param("begin_price"));
            BigDecimal high = empty(req.param("end_price")) ? null : money(req.param("end_price"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("market_goods")) {
                JsonObject g = e.getAsJsonObject();
                BigDecimal price = money(g.get("store_price").getAsString());
                if (!empty(classId) && !classId.equals(g.get("class_id").getAsString())) continue;
                if (!empty(storeId) && !storeId.equals(g.get("store_id").getAsString())) continue;
                if (!empty(keyword) && !g.get("goods_name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))) continue;
                if ((low != null && price.compareTo(low) < 0) || (high != null && price.compareTo(high) > 0)) continue;
                found.add(g);
            }
            String order = req.param("orderBy");
            if ("1".equals(order)) found.sort((a, b) -> money(a.get("store_price").getAsString()).compareTo(money(b.get("store_price").getAsString())));
            if ("2".equals(order)) found.sort((a, b) -> money(b.get("store_price").getAsString()).compareTo(money(a.get("store_price").getAsString())));
            if ("3".equals(order)) found.sort((a, b) -> b.get("goods_salenum").getAsInt() - a.get("goods_salenum").getAsInt());
            // begin is the page (from 1), max the page's size.
            int max = number(req.param("max"), PAGE_SIZE);
            int from = Math.min((Math.max(number(req.param("begin"), 1), 1) - 1) * max, found.size());
            return goodsList(found.subList(from, Math.min(from + max, found.size())));
        });
        rule(server, P + "/recommend_list", (req, store) -> goodsList(filter(store, "recommend", "1")));
        rule(server, P + "/store_class/getStoreHotGoods", (req, store) -> goodsList(store.findAll("market_goods", "store_id", String.valueOf(req.param("storeId")))));
        rule(server, P + "/store_class/getStoreUserLikeGoods", (req, store) -> goodsList(store.findAll("market_goods", "store_id", String.valueOf(req.param("storeId")))));
        rule(server, P + "/seller/queryGoodsBySpec", (req, store) -> {
            // A store's goods of one of its classes, or whose name holds the keyword; pages from 1.
            String classId = req.param("class_id"), keyword = req.param("goods_name");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.findAll("market_goods", "store_id", String.valueOf(req.param("store_id")))) {
                if (!empty(classId) && !classId.equals(g.get("class_id").getAsString())) continue;
                if (!empty(keyword) && !g.get("goods_name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))) continue;
                found.add(g);
            }
            int page = Math.max(number(req.param("currentPage"), 1), 1), from = Math.min((page - 1) * PAGE_SIZE, found.size());
            JsonArray result = new JsonArray();
            for (JsonObject g : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", g.get("id").getAsString());
                v.addProperty("goods_name", g.get("goods_name").getAsString());
                v.addProperty("goods_price", g.get("goods_price").getAsString());
                v.addProperty("store_price", g.get("store_price").getAsString());
                v.addProperty("goods_imageUrl", g.get("img").getAsString());
                v.addProperty("saleNum", g.get("goods_salenum").getAsString());
                v.addProperty("favorite", favorite(store, req.param("userId"), g.get("id").getAsString(), "0") == null ? "0" : "1");
                result.add(v);
            }
            JsonObject out = new JsonObject();
            out.add("result", result);
            out.addProperty("rowCount", String.valueOf(found.size()));
            out.addProperty("pages", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            out.addProperty("currentPage", String.valueOf(page));
            out.addProperty("pageSize", String.valueOf(PAGE_SIZE));
            return out;
        });
        rule(server, P + "/goods/getScreenInfo", (req, store) -> {
            JsonObject out = new JsonObject();
            out.add("storeTypes", new JsonArray());
            JsonArray ranges = new JsonArray();
            ranges.add("0~50");
            ranges.add("50~100");
            ranges.add("100~500");
            out.add("priceRange", ranges);
            return out;
        });
        rule(server, P + "/store_class/searchStoreByParams", (req, store) -> {
            String name = req.param("store_name");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("market_stores")) {
                JsonObject shop = e.getAsJsonObject();
                if (!empty(name) && !shop.get("store_name").getAsString().toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", shop.get("id").getAsString());
                v.addProperty("store_name", shop.get("store_name").getAsString());
                v.addProperty("store_logo", shop.get("store_logo").getAsString());
                v.addProperty("store_status", "15");
                v.addProperty("favorite_count", String.valueOf(follows(store, shop.get("id").getAsString(), "1")));
                JsonArray goods = new JsonArray();
                for (JsonObject g : store.findAll("market_goods", "store_id", shop.get("id").getAsString())) {
                    JsonObject gv = new JsonObject();
                    gv.addProperty("goods_id", g.get("id").getAsString());
                    gv.addProperty("goods_name", g.get("goods_name").getAsString());
                    gv.addProperty("goods_photo", g.get("img").getAsString());
                    gv.addProperty("goods_price", g.get("store_price").getAsString());
                    goods.add(gv);
                }
                v.add("goods_list", goods);
                out.add(v);
            }
            return out;
        });
        rule(server, P + "/store_class/store_info", (req, store) -> {
            JsonObject shop = shop(store, req.param("id"));
            JsonObject out = new JsonObject();
            out.addProperty("store_id", shop.get("id").getAsString());
            out.addProperty("store_name", shop.get("store_name").getAsString());
            out.addProperty("store_logo", shop.get("store_logo").getAsString());
            out.addProperty("store_banner", shop.get("store_logo").getAsString());
            out.addProperty("store_telphone", shop.get("store_telephone").getAsString());
            out.addProperty("kf_telephone", shop.get("store_telephone").getAsString());
            out.addProperty("favorite_count", String.valueOf(follows(store, shop.get("id").getAsString(), "1")));
            out.addProperty("favorite", favorite(store, req.param("user_id"), shop.get("id").getAsString(), "1") == null ? "0" : "1");
            out.addProperty("service_evaluate_halfyear", "5");
            out.add("storeSlide", new JsonArray());
            return out;
        });
        rule(server, P + "/store_class/store_classify", (req, store) -> {
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject g : store.findAll("market_goods", "store_id", String.valueOf(req.param("store_id")))) {
                String classId = g.get("class_id").getAsString();
                JsonObject c = store.find("market_home_classes", "id", classId);
                if (c == null || seen.contains(classId)) continue;
                seen.add(classId);
                JsonObject v = new JsonObject();
                v.addProperty("id", classId);
                v.addProperty("categoryName", c.get("classname").getAsString());
                out.add(v);
            }
            return out;
        });
        rule(server, P + "/coupon/getCouponByStoreId", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.findAll("market_coupons", "store_id", String.valueOf(req.param("storeId")))) out.add(couponView(store, c, req.param("userId")));
            return out;
        });
        rule(server, P + "/coupon/coupon_center", (req, store) -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : store.list("market_coupons")) result.add(couponView(store, e.getAsJsonObject(), req.param("userId")));
            JsonObject out = new JsonObject();
            out.add("result", result);
            out.addProperty("rowCount", String.valueOf(result.size()));
            out.addProperty("pages", "1");
            out.addProperty("currentPage", "1");
            out.addProperty("pageSize", String.valueOf(result.size()));
            return out;
        });
        rule(server, P + "/coupon/reciveStoreCoupon", (req, store) -> {
            String user = req.param("userId");
            if (empty(user)) throw new StubServer.Fail("false", "请先登录");
            JsonObject coupon = store.find("market_coupons", "id", String.valueOf(req.param("couponId")));
            if (coupon == null) throw new StubServer.Fail("false", "优惠券不存在");
            for (JsonObject uc : store.findAll("market_user_coupons", "user_id", user)) {
                if (uc.get("coupon_id").getAsString().equals(coupon.get("id").getAsString())) throw new StubServer.Fail("false", "您已领取过该优惠券");
            }
            int left = coupon.get("coupon_count").getAsInt();
            if (left <= 0) throw new StubServer.Fail("false", "优惠券已领完");
            coupon.addProperty("coupon_count", String.valueOf(left - 1));
            JsonObject uc = new JsonObject();
            uc.addProperty("user_id", user);
            uc.addProperty("coupon_id", coupon.get("id").getAsString());
            uc.addProperty("status", "0");
            store.add("market_user_coupons", uc);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "领取成功");
            return out;
        });
        rule(server, P + "/coupon/getMyCoupon", (req, store) -> {
            // type 2: unused, 3: used, 4: expired.
            String type = req.param("type");
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            JsonArray out = new JsonArray();
            for (JsonObject uc : store.findAll("market_user_coupons", "user_id", user(req))) {
                JsonObject c = store.find("market_coupons", "id", uc.get("coupon_id").getAsString());
                boolean used = "1".equals(uc.get("status").getAsString());
                boolean expired = !used && c.get("coupon_end_time").getAsString().compareTo(today) < 0;
                String kind = used ? "3" : expired ? "4" : "2";
                if (!kind.equals(type)) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", uc.get("id").getAsString());
                v.addProperty("status", used ? "1" : expired ? "2" : "0");
                for (String f : new String[]{"coupon_name", "coupon_amount", "coupon_begin_time", "coupon_end_time", "coupon_count", "coupon_order_amount"}) {
                    v.addProperty(f, c.get(f).getAsString());
                }
                v.addProperty("coupon_type", c.get("couponType").getAsString());
                v.addProperty("coupon_desc", c.get("couponDesc").getAsString());
                out.add(v);
            }
            return out;
        });
        rule(server, P + "/buyer/svaeFavoriteInfo", (req, store) -> {
            String user = user(req), type = String.valueOf(req.param("follow_type")), target = req.param("type_id");
            if ("1".equals(type)) shop(store, target); else goods(store, target);
            if (favorite(store, user, target, type) != null) throw new StubServer.Fail("false", "已经收藏过了");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", user);
            f.addProperty("target", target);
            f.addProperty("type", type);
            store.add("market_favorites", f);
            return null;
        });
        rule(server, P + "/buyer/cancelFavoriteInfo", (req, store) -> {
            JsonObject f = favorite(store, user(req), req.param("type_id"), String.valueOf(req.param("follow_type")));
            if (f == null) throw new StubServer.Fail("false", "没有收藏");
            store.remove("market_favorites", f);
            return null;
        });
        rule(server, P + "/buyer/batchCancelFavorite", (req, store) -> {
            String user = user(req);
            int removed = 0;
            // The ids are the collected goods' or stores' own ids (both lists send them so).
            for (String id : ids(req.param("ids"))) {
                for (JsonObject f : store.findAll("market_favorites", "user_id", user)) {
                    if (f.get("target").getAsString().equals(id) && store.remove("market_favorites", f)) removed++;
                }
            }
            if (removed == 0) throw new StubServer.Fail("false", "没有选中的收藏");
            return null;
        });
        rule(server, P + "/buyer/follow_info", (req, store) -> {
            String user = user(req), type = String.valueOf(req.param("follow_type"));
            JsonArray out = new JsonArray();
            for (JsonObject f : store.findAll("market_favorites", "user_id", user)) {
                if (!type.equals(f.get("type").getAsString())) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", f.get("id").getAsString());
                v.addProperty("type", type);
                if ("1".equals(type)) {
                    JsonObject shop = shop(store, f.get("target").getAsString());
                    JsonObject sv = new JsonObject();
                    sv.addProperty("id", shop.get("id").getAsString());
                    sv.addProperty("store_name", shop.get("store_name").getAsString());
                    sv.addProperty("store_telephone", shop.get("store_telephone").getAsString());
                    sv.addProperty("store_address", shop.get("store_address").getAsString());
                    JsonObject logo = new JsonObject();
                    logo.addProperty("path", shop.get("store_logo").getAsString());
                    sv.add("store_logo", logo);
                    v.add("store", sv);
                } else {
                    JsonObject g = goods(store, f.get("target").getAsString());
                    JsonObject gv = new JsonObject();
                    gv.addProperty("id", g.get("id").getAsString());
                    gv.addProperty("goods_name", g.get("goods_name").getAsString());
                    gv.addProperty("goods_price", g.get("goods_price").getAsString());
                    gv.addProperty("store_price", g.get("store_price").getAsString());
                    gv.addProperty("favorite", "1");
                    JsonObject photo = new JsonObject();
                    photo.addProperty("path", g.get("img").getAsString());
                    gv.add("goods_main_photo", photo);
                    v.add("goods", gv);
                }
                out.add(v);
            }
            return out;
        });
        rule(server, P + "/getMyBrowseHistory", (req, store) -> {
            List<JsonObject> seen = new ArrayList<>();
            for (JsonObject h : newestFirst(store.findAll("market_history", "user_id", String.valueOf(req.param("userId"))))) {
                seen.add(goods(store, h.get("goods_id").getAsString()));
            }
            JsonObject out = new JsonObject();
            out.add("histories", goodsList(seen).get("goodsList"));
            return out;
        });
        rule(server, P + "/clearHistory", (req, store) -> {
            for (JsonObject h : store.findAll("market_history", "user_id", String.valueOf(req.param("userId")))) store.remove("market_history", h);
            return null;
        });
        rule(server, P + "/buyer/member_info", (req, store) -> {
            String user = user(req);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject o : store.findAll("market_orders", "user_id", user)) counts.merge(o.get("status").getAsString(), 1, Integer::sum);
            int coupons = unusedCoupons(store, user, false);
            int goods = 0, shops = 0;
            for (JsonObject f : store.findAll("market_favorites", "user_id", user)) if ("1".equals(f.get("type").getAsString())) shops++; else goods++;
            JsonObject out = new JsonObject();
            out.addProperty("dfk", String.valueOf(counts.getOrDefault(AWAIT_PAY, 0)));
            out.addProperty("dsh", String.valueOf(counts.getOrDefault(AWAIT_RECEIVE, 0)));
            out.addProperty("dpj", String.valueOf(counts.getOrDefault(AWAIT_REVIEW, 0)));
            out.addProperty("coupons", String.valueOf(coupons));
            out.addProperty("couponcount", String.valueOf(coupons));
            out.addProperty("goodsCount", String.valueOf(goods));
            out.addProperty("storeCount", String.valueOf(shops));
            out.addProperty("history", String.valueOf(store.findAll("market_history", "user_id", user).size()));
            return out;
        });
        // the mine tab's count of shop coupons (property API, the user is UID): the stores' coupons, member_info counts the platform's
        server.rule("couponcurrentapi", (req, store) -> {
            JsonObject out = new JsonObject();
            out.addProperty("couponcount", String.valueOf(unusedCoupons(store, req.param("UID"), true)));
            return out;
        });
        rule(server, P + "/help/getHelpCenterList", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("market_help")) {
                JsonObject v = new JsonObject();
                v.addProperty("id", e.getAsJsonObject().get("id").getAsString());
                v.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                list.add(v);
            }
            JsonObject out = new JsonObject();
            out.add("helpList", list);
            return out;
        });
        rule(server, P + "/help/getHelpDetail", (req, store) -> {
            JsonObject help = store.find("market_help", "id", String.valueOf(req.param("hid")));
            if (help == null) throw new StubServer.Fail("false", "帮助不存在");
            JsonObject out = new JsonObject();
            out.add("help", help);
            return out;
        });
        rule(server, P + "/index_group", (req, store) -> groupBuy(store));
        rule(server, P + "/current_group", (req, store) -> {
            // The group-buy list pages from 1, PAGE_SIZE goods a page.
            JsonObject out = groupBuy(store);
            JsonArray all = out.getAsJsonArray("goodsList"), page = new JsonArray();
            int from = (Math.max(number(req.param("currentPage"), 1), 1) - 1) * PAGE_SIZE;
            for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) page.add(all.get(i));
            out.add("goodsList", page);
            return out;
        });
        rule(server, P + "/evaluate/list_EvaluateByGoods", (req, store) -> {
            List<JsonObject> all = newestFirst(store.findAll("market_evaluations", "goods_id", String.valueOf(req.param("goods_id"))));
            int good = 0, middle = 0, bad = 0;
            JsonArray list = new JsonArray();
            for (JsonObject e : all) {
                int star = e.get("star").getAsInt();
                if (star >= 4) good++; else if (star == 3) middle++; else bad++;
                JsonObject v = new JsonObject();
                v.addProperty("id", e.get("id").getAsString());
                v.addProperty("userName", "1".equals(e.get("anonymous").getAsString()) ? "匿名" : e.get("user_name").getAsString());
                v.addProperty("goodsName", goods(store, e.get("goods_id").getAsString()).get("goods_name").getAsString());
                v.addProperty("addTime", e.get("time").getAsString());
                v.addProperty("evaluateInfo", e.get("info").getAsString());
                v.addProperty("evaluateBuyerVal", e.get("star").getAsString());
                v.addProperty("star", e.get("star").getAsString());
                v.addProperty("isAnonymous", e.get("anonymous").getAsString());
                list.add(v);
            }
            JsonObject out = new JsonObject();
            out.addProperty("allEvalCount", String.valueOf(all.size()));
            out.addProperty("goodsEvalCount", String.valueOf(good));
            out.addProperty("genEvalCount", String.valueOf(middle));
            out.addProperty("badEvalCount", String.valueOf(bad));
            out.add("goodsInfo", list);
            return out;
        });
        rule(server, P + "/buyer/order_evaluate", (req, store) -> {
            JsonObject order = order(store, req.param("id"), String.valueOf(req.param("userId")));
            if (!AWAIT_REVIEW.equals(order.get("status").getAsString())) throw new StubServer.Fail("false", "订单不是待评价状态");
            String name = String.valueOf(req.param("userId"));
            JsonObject user = store.find("users", "uid", name);
            if (user != null) name = user.get("nickname").getAsString();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                String key = item.get("id").getAsString();
                JsonObject ev = new JsonObject();
                ev.addProperty("goods_id", item.get("goods_id").getAsString());
                ev.addProperty("user_name", name);
                ev.addProperty("info", req.param("evaluate_info_" + key) == null ? "" : req.param("evaluate_info_" + key));
                ev.addProperty("star", String.valueOf(Math.max(1, Math.min(5, number(req.param("evaluate_buyer_val_" + key), 5)))));
                ev.addProperty("anonymous", "1".equals(req.param("is_anonymous_" + key)) ? "1" : "0");
                ev.addProperty("time", time);
                store.add("market_evaluations", ev);
            }
            order.addProperty("status", "50");
            return null;
        });
        rule(server, P + "/order_view", (req, store) -> orderDetail(store, order(store, req.param("id"), user(req))));
        rule(server, P + "/goods/buy_again", (req, store) -> {
            String id = empty(req.param("orderId")) ? req.param("id") : req.param("orderId");
            JsonObject order = order(store, id, user(req));
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject goods = goods(store, item.get("goods_id").getAsString());
                JsonObject line = null;
                for (JsonObject l : lines(store, order.get("user_id").getAsString(), "1")) {
                    if (l.get("goods_id").getAsString().equals(goods.get("id").getAsString())) line = l;
                }
                int total = item.get("count").getAsInt() + (line == null ? 0 : line.get("count").getAsInt());
                checkStock(goods, total);
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("user_id", order.get("user_id").getAsString());
                    line.addProperty("goods_id", goods.get("id").getAsString());
                    line.addProperty("cart_type", "1");
                    store.add("market_carts", line);
                }
                line.addProperty("count", total);
            }
            return null;
        });
        rule(server, P + "/express/getExpressInfo", (req, store) -> {
            JsonObject order = store.find("market_orders", "id", String.valueOf(req.param("orderId")));
            if (order == null || !order.has("ship_code")) throw new StubServer.Fail("false", "暂无物流信息");
            JsonObject out = new JsonObject();
            out.addProperty("companyName", order.get("ship_company").getAsString());
            out.addProperty("shipCode", order.get("ship_code").getAsString());
            out.addProperty("status", AWAIT_RECEIVE.equals(order.get("status").getAsString()) ? "运输中" : "已签收");
            out.addProperty("phone", "95338");
            out.add("data", order.getAsJsonArray("ship_trace").deepCopy());
            return out;
        });
        rule(server, P + "/buyer/buyer_refund_save", (req, store) -> {
            JsonObject order = order(store, req.param("of_id"), user(req));
            String status = order.get("status").getAsString();
            if (!"20".equals(status) && !AWAIT_RECEIVE.equals(status) && !AWAIT_REVIEW.equals(status)) throw new StubServer.Fail("false", "该订单不能申请售后");
            if (empty(req.param("reason"))) throw new StubServer.Fail("false", "请选择退款原因");
            order.addProperty("status", "45");
            order.addProperty("refundStatus", "1");
            order.addProperty("refund_reason", req.param("reason"));
            order.addProperty("refund_content", req.param("content") == null ? "" : req.param("content"));
            order.addProperty("refund_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            return null;
        });
        rule(server, P + "/buyer/watch_refundLog", (req, store) -> {
            JsonObject order = store.find("market_orders", "id", String.valueOf(req.param("of_id")));
            if (order == null || !order.has("refund_time")) throw new StubServer.Fail("false", "没有售后记录");
            JsonObject of = new JsonObject();
            of.addProperty("id", order.get("id").getAsString());
            of.addProperty("reason", order.get("refund_reason").getAsString());
            of.addProperty("return_content", order.get("refund_content").getAsString());
            of.addProperty("refund_apply_time", order.get("refund_time").getAsString());
            of.addProperty("refundStatus", order.get("refundStatus").getAsString());
            of.addProperty("totalPrice", order.get("totalPrice").getAsString());
            of.addProperty("refundImg", "");
            JsonObject out = new JsonObject();
            out.add("of", of);
            out.addProperty("time", "0");
            return out;
        });
        rule(server, P + "/buyer/toAppeal", (req, store) -> {
            JsonObject order = order(store, req.param("of_id"), user(req));
            if (!"45".equals(order.get("status").getAsString())) throw new StubServer.Fail("false", "该订单没有进行中的售后");
            order.addProperty("refundStatus", "2");
            return null;
        });
        rule(server, P + "/buyer/getAreas", (req, store) -> {
            String parent = empty(req.param("id")) ? "" : req.param("id");
            JsonArray out = new JsonArray();
            for (JsonObject a : store.findAll("market_areas", "parent", parent)) out.add(a);
            return out;
        });
    }

    private static JsonObject couponView(StubServer.Store store, JsonObject c, String user) {
        JsonObject v = c.deepCopy();
        boolean received = false;
        for (JsonObject uc : store.findAll("market_user_coupons", "user_id", user == null ? "" : user)) {
            received |= uc.get("coupon_id").getAsString().equals(c.get("id").getAsString());
        }
        v.addProperty("couponId", c.get("id").getAsString());
        v.addProperty("couponStatus", received ? "0" : c.get("coupon_count").getAsInt() > 0 ? "1" : "3");
        return v;
    }

    private static int follows(StubServer.Store store, String target, String type) {
        int n = 0;
        for (JsonObject f : store.findAll("market_favorites", "target", target)) if (type.equals(f.get("type").getAsString())) n++;
        return n;
    }

    private static JsonObject favorite(StubServer.Store store, String user, String target, String type) {
        for (JsonObject f : store.findAll("market_favorites", "user_id", user == null ? "" : user)) {
            if (f.get("target").getAsString().equals(target) && type.equals(f.get("type").getAsString())) return f;
        }
        return null;
    }

    private static JsonObject groupBuy(StubServer.Store store) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : store.list("market_goods")) {
            if (e.getAsJsonObject().has("group_price")) goods.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject v = goodsList(java.util.Collections.singletonList(g)).getAsJsonArray("goodsList").get(0).getAsJsonObject();
            v.addProperty("activity_type", "4");
            list.add(v);
        }
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        out.addProperty("now", String.valueOf(now));
        out.addProperty("status", list.size() > 0 ? "1" : "0");
        out.addProperty("actid", "1");
        // The home page counts down from these, in milliseconds from now: the group buy runs through today.
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        out.addProperty("begintime", String.valueOf(today - now));
        out.addProperty("endtime", String.valueOf(today + 86400000L - now));
        out.add("goodsList", list);
        return out;
    }

    private static JsonObject orderDetail(StubServer.Store store, JsonObject order) throws StubServer.Fail {
        JsonObject shop = shop(store, order.get("store_id").getAsString());
        JsonObject address = store.find("market_addresses", "id", order.get("addr_id").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.get("id").getAsString());
        out.addProperty("order_id", order.get("order_id").getAsString());
        out.addProperty("order_status", order.get("status").getAsString());
        out.addProperty("refundStatus", order.has("refundStatus") ? order.get("refundStatus").getAsString() : "0");
        out.addProperty("goods_type", "0");
        out.addProperty("store_id", shop.get("id").getAsString());
        out.addProperty("store_name", shop.get("store_name").getAsString());
        out.addProperty("store_logo", shop.get("store_logo").getAsString());
        out.addProperty("telphone", shop.get("store_telephone").getAsString());
        if (address != null) {
            out.addProperty("consignee", address.get("trueName").getAsString());
            out.addProperty("phone", address.get("mobile").getAsString());
            out.addProperty("sendAddress", address.get("area_info").getAsString());
        }
        out.addProperty("cusmsg", order.get("message").getAsString());
        out.addProperty("totalPrice", order.get("goods_amount").getAsString());
        out.addProperty("actual_Shipment", order.get("ship_price").getAsString());
        out.addProperty("mall_coupon_amount", order.get("coupon_amount").getAsString());
        out.addProperty("store_coupon_amount", "0");
        out.addProperty("integralDeductionAmount", "0");
        out.addProperty("disbursements", order.get("totalPrice").getAsString());
        out.addProperty("addTime", order.has("add_time") ? order.get("add_time").getAsString() : "");
        JsonArray gcs = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = goods(store, item.get("goods_id").getAsString());
            JsonObject gc = new JsonObject();
            gc.addProperty("id", item.get("id").getAsString());
            gc.addProperty("goodsUrl", goods.get("img").getAsString());
            gc.addProperty("price", item.get("price").getAsString());
            gc.addProperty("count", item.get("count").getAsString());
            gc.addProperty("spec_info", "");
            JsonObject g = new JsonObject();
            g.addProperty("id", goods.get("id").getAsString());
            g.addProperty("goods_name", goods.get("goods_name").getAsString());
            g.addProperty("goods_price", goods.get("goods_price").getAsString());
            g.addProperty("goods_status", "0");
            gc.add("goods", g);
            gcs.add(gc);
        }
        out.add("gcs", gcs);
        return out;
    }

    // ---- points shop and shop (property API: the user is UID, the entity's fields come in RECDATA)

    static final String EXCHANGED = "00";

    private void registerShops(StubServer server) {
        server.rule("integralshoplistapi", (req, store) -> {
            List<String> types = new ArrayList<>();
            JsonElement t = req.params.get("type");
            if (t != null && t.isJsonArray()) for (JsonElement e : t.getAsJsonArray()) types.add(e.getAsString());
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : store.list("integral_goods")) {
                JsonObject g = e.getAsJsonObject();
                if (types.isEmpty() || types.contains(g.get("type").getAsString())) goods.add(g);
            }
            return page(goods, "rid", req);
        });
        server.rule("integralshopexchangeapi", (req, store) -> {
            JsonObject user = propertyUser(req, store);
            JsonObject goods = store.find("integral_goods", "rid", req.param("rid") == null ? "" : req.param("rid"));
            if (goods == null) throw new StubServer.Fail("0001", "商品不存在");
            if (empty(req.param("name")) || empty(req.param("telephone"))) throw new StubServer.Fail("0001", "请填写收货人");
            int left = goods.get("totalnum").getAsInt() - goods.get("usenum").getAsInt();
            if (left <= 0) throw new StubServer.Fail("0001", "商品已兑换完");
            int cost = goods.get("integralvalue").getAsInt();
            int points = user.has("integralnum") ? number(user.get("integralnum").getAsString(), 0) : 0;
            if (points < cost) throw new StubServer.Fail("0001", "积分不足，当前积分" + points);
            user.addProperty("integralnum", String.valueOf(points - cost));
            goods.addProperty("usenum", String.valueOf(goods.get("usenum").getAsInt() + 1));
            JsonObject order = goods.deepCopy();
            order.addProperty("orderid", store.newId());
            order.addProperty("pid", goods.get("rid").getAsString());
            order.addProperty("uid", user.get("uid").getAsString());
            order.addProperty("status", EXCHANGED);
            order.addProperty("iscomment", "N");
            order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            order.addProperty("houseid", req.param("houseid"));
            order.addProperty("address", req.param("address"));
            store.list("integral_orders").add(order);
            JsonObject out = new JsonObject();
            out.addProperty("orderid", order.get("orderid").getAsString());
            return out;
        });
        server.rule("integralshophistorylistapi", (req, store) ->
                page(newestFirst(store.findAll("integral_orders", "uid", propertyUser(req, store).get("uid").getAsString())), "orderid", req));
        server.rule("integralshopcommentapi", (req, store) -> comments(store, "integral_comments", req));
        server.rule("shoplistapi", (req, store) -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : store.list("shop_goods")) goods.add(e.getAsJsonObject());
            return page(goods, "rid", req);
        });
        server.rule("shopordersubmitapi", (req, store) -> {
            JsonObject user = propertyUser(req, store);
            JsonObject goods = store.find("shop_goods", "rid", req.param("rid") == null ? "" : req.param("rid"));
            if (goods == null) throw new StubServer.Fail("0001", "商品不存在");
            int count = number(req.param("productnum"), 0);
            if (count < 1) throw new StubServer.Fail("0001", "请选择购买数量");
            if (empty(req.param("name")) || empty(req.param("telephone"))) throw new StubServer.Fail("0001", "请填写收货人");
            BigDecimal cost = money(goods.get("price").getAsString()).multiply(BigDecimal.valueOf(count));
            JsonObject order = new JsonObject();
            order.addProperty("rid", store.newId());
            order.addProperty("orderid", order.get("rid").getAsString());
            order.addProperty("uid", user.get("uid").getAsString());
            order.addProperty("housename", req.param("address"));
            order.addProperty("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            order.addProperty("paytype", "货到付款");
            order.addProperty("status", "待配送");
            order.addProperty("amount", text(cost));
            JsonArray items = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("name", goods.get("name").getAsString());
            item.addProperty("productnum", String.valueOf(count));
            item.addProperty("productamount", text(cost));
            items.add(item);
            order.add("goods", items);
            store.list("shop_orders").add(order);
            goods.addProperty("usenum", String.valueOf(goods.get("usenum").getAsInt() + count));
            JsonObject out = new JsonObject();
            out.addProperty("orderid", order.get("orderid").getAsString());
            return out;
        });
        server.rule("shophistorylistapi", (req, store) ->
                page(newestFirst(store.findAll("shop_orders", "uid", propertyUser(req, store).get("uid").getAsString())), "rid", req));
        server.rule("shopcommentapi", (req, store) -> comments(store, "shop_comments", req));
    }

    /**
     * A page as the shop lists ask for one: "first" and "refresh" from the top, "load" the items
     * after the one whose key is pidt; pnum items at most.
     */
    private static JsonObject page(List<JsonObject> items, String key, StubServer.Request req) {
        int size = number(req.param("pnum"), 15);
        int from = 0;
        if ("load".equals(req.param("ptarget"))) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get(key).getAsString().equals(req.param("pidt"))) from = i + 1;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < items.size() && list.size() < size; i++) list.add(items.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) out.add(0, o);
        return out;
    }

    private static JsonObject comments(StubServer.Store store, String collection, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.findAll(collection, "goods", req.param("rid") == null ? "" : req.param("rid"))) found.add(c);
        return page(newestFirst(found), "rid", req);
    }

    private static JsonObject propertyUser(StubServer.Request req, StubServer.Store store) throws StubServer.Fail {
        JsonObject user = empty(req.param("UID")) ? null : store.find("users", "uid", req.param("UID"));
        if (user == null) throw new StubServer.Fail("10007", "请先登录");
        return user;
    }

    // ---- orders

    private Object buildOrder(StubServer.Request req, StubServer.Store store) throws StubServer.Fail {
        String user = user(req);
        JsonObject address = store.find("market_addresses", "id", req.param("addr_id") == null ? "" : req.param("addr_id"));
        if (address == null || !user.equals(address.get("user_id").getAsString())) throw new StubServer.Fail("false", "请先添加收货地址");
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids(req.param("goodsCartId"))) lines.add(line(store, id, user));
        if (lines.isEmpty()) throw new StubServer.Fail("false", "没有要结算的商品");
        Map<String, String> coupons = new LinkedHashMap<>();
        if (!empty(req.param("map2json"))) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(req.param("map2json")).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) coupons.put(e.getKey(), e.getValue().getAsString());
            }
        }
        BigDecimal goodsAmount = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        Map<String, BigDecimal> perStore = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject goods = goods(store, line.get("goods_id").getAsString());
            int count = line.get("count").getAsInt();
            checkStock(goods, count);
            BigDecimal cost = money(price(goods, line)).multiply(BigDecimal.valueOf(count));
            goodsAmount = goodsAmount.add(cost);
            String storeId = goods.get("store_id").getAsString();
            perStore.put(storeId, perStore.getOrDefault(storeId, BigDecimal.ZERO).add(cost));
            JsonObject item = new JsonObject();
            item.addProperty("id", line.get("id").getAsString());
            item.addProperty("goods_id", goods.get("id").getAsString());
            item.addProperty("count", count);
            item.addProperty("price", price(goods, line));
            items.add(item);
        }
        BigDecimal ship = BigDecimal.ZERO;
        for (String storeId : perStore.keySet()) ship = ship.add(money(shop(store, storeId).get("ship_price").getAsString()));
        BigDecimal discount = BigDecimal.ZERO;
        List<JsonObject> used = new ArrayList<>();
        for (Map.Entry<String, String> c : coupons.entrySet()) {
            JsonObject uc = store.find("market_user_coupons", "id", c.getValue());
            if (uc == null || !user.equals(uc.get("user_id").getAsString()) || !"0".equals(uc.get("status").getAsString())) {
                throw new StubServer.Fail("false", "优惠券不可用");
            }
            JsonObject coupon = store.find("market_coupons", "id", uc.get("coupon_id").getAsString());
            String couponStore = coupon.get("store_id").getAsString();
            BigDecimal base = couponStore.isEmpty() ? goodsAmount : perStore.getOrDefault(couponStore, BigDecimal.ZERO);
            if (base.compareTo(money(coupon.get("coupon_order_amount").getAsString())) < 0) {
                throw new StubServer.Fail("false", "订单金额未达到优惠券的使用条件");
            }
            discount = discount.add(money(coupon.get("coupon_amount").getAsString()));
            used.add(uc);
        }
        BigDecimal total = goodsAmount.add(ship).subtract(discount).max(BigDecimal.ZERO);
        JsonObject first = goods(store, lines.get(0).get("goods_id").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("order_id", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + store.newId());
        order.addProperty("user_id", user);
        order.addProperty("store_id", first.get("store_id").getAsString());
        order.addProperty("addr_id", address.get("id").getAsString());
        order.addProperty("status", AWAIT_PAY);
        order.addProperty("goods_amount", text(goodsAmount));
        order.addProperty("ship_price", text(ship));
        order.addProperty("coupon_amount", text(discount));
        order.addProperty("totalPrice", text(total));
        // The app sends each store's message as STOREID_text, joined by commas; a text may hold
        // commas itself, so it runs up to the next ",STOREID_" of another store in the order.
        String all = "," + (req.param("message") == null ? "" : req.param("message")), own = first.get("store_id").getAsString();
        String message = "";
        int from = all.indexOf("," + own + "_");
        if (from >= 0) {
            from += own.length() + 2;
            int to = all.length();
            for (String id : perStore.keySet()) {
                int next = id.equals(own) ? -1 : all.indexOf("," + id + "_", from);
                if (next >= 0 && next < to) to = next;
            }
            message = all.substring(from, to).trim();
        }
        order.addProperty("message", message);
        order.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        order.add("items", items);
        if ("4".equals(req.param("actype"))) order.addProperty("group_id", group(store, req.param("coId"), first, user).get("id").getAsString());
        store.add("market_orders", order);
        for (JsonObject uc : used) uc.addProperty("status", "1");
        for (JsonObject line : lines) store.remove("market_carts", line);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.get("id").getAsString());
        out.addProperty("totalPrice", text(total));
        out.addProperty("lineType", "0");
        return out;
    }

    /** A line bought as a group buy (actype 4) of a goods with a group price costs that price. */
    private static String price(JsonObject goods, JsonObject line) {
        boolean groupBuy = line.has("actype") && "4".equals(line.get("actype").getAsString()) && goods.has("group_price");
        return goods.get(groupBuy ? "group_price" : "store_price").getAsString();
    }

    /** A group-buy order starts a group of the goods, or (coId) joins another user's open group. */
    private static JsonObject group(StubServer.Store store, String coId, JsonObject goods, String user) throws StubServer.Fail {
        if (empty(coId)) {
            JsonObject group = new JsonObject();
            group.addProperty("goods_id", goods.get("id").getAsString());
            group.addProperty("user_id", user);
            group.addProperty("all_count", goods.get("group_size").getAsString());
            group.addProperty("per_count", "1");
            return store.add("market_groups", group);
        }
        JsonObject group = store.find("market_groups", "id", coId);
        if (group == null) throw new StubServer.Fail("false", "拼团不存在");
        if (user.equals(group.get("user_id").getAsString())) throw new StubServer.Fail("false", "不能参加自己的拼团！");
        int joined = group.get("per_count").getAsInt();
        if (joined >= group.get("all_count").getAsInt()) throw new StubServer.Fail("false", "该团已满员");
        group.addProperty("per_count", String.valueOf(joined + 1));
        return group;
    }

    private static Object move(StubServer.Store store, StubServer.Request req, String from, String to, String refusal) throws StubServer.Fail {
        // Cancelling names the order "id", confirming receipt names it "orderId".
        JsonObject order = order(store, empty(req.param("orderId")) ? req.param("id") : req.param("orderId"), user(req));
        if (!from.equals(order.get("status").getAsString())) throw new StubServer.Fail("false", refusal);
        order.addProperty("status", to);
        return null;
    }

    private static JsonObject orderView(StubServer.Store store, JsonObject order) throws StubServer.Fail {
        JsonObject shop = shop(store, order.get("store_id").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("id", order.get("id").getAsString());
        out.addProperty("order_id", order.get("order_id").getAsString());
        out.addProperty("store_id", shop.get("id").getAsString());
        out.addProperty("store_name", shop.get("store_name").getAsString());
        out.addProperty("storeLogo", shop.get("store_logo").getAsString());
        out.addProperty("status", order.get("status").getAsString());
        out.addProperty("totalPrice", order.get("totalPrice").getAsString());
        out.addProperty("shipPrice", order.get("ship_price").getAsString());
        out.addProperty("total", order.get("goods_amount").getAsString());
        out.addProperty("goods_type", "0");
        JsonArray gcp = new JsonArray();
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = goods(store, item.get("goods_id").getAsString());
            JsonObject g = new JsonObject();
            g.addProperty("goodsCartId", item.get("id").getAsString());
            g.addProperty("goodsId", goods.get("id").getAsString());
            g.addProperty("goodsName", goods.get("goods_name").getAsString());
            g.addProperty("goodsMainPhotos", goods.get("img").getAsString());
            g.addProperty("storePrice", item.get("price").getAsString());
            g.addProperty("gcPrice", item.get("price").getAsString());
            g.addProperty("count", item.get("count").getAsString());
            g.addProperty("specInfo", "");
            gcp.add(g);
            count += item.get("count").getAsInt();
        }
        out.addProperty("totalcount", String.valueOf(count));
        out.add("gcpList", gcp);
        return out;
    }

    private static JsonObject order(StubServer.Store store, String id, String user) throws StubServer.Fail {
        JsonObject order = id == null ? null : store.find("market_orders", "id", id);
        if (order == null || !order.get("user_id").getAsString().equals(user)) throw new StubServer.Fail("false", "订单不存在");
        return order;
    }

    // ---- cart

    /** The cart lines, grouped by store as the cart and buy-now screens read them. */
    private static JsonArray storeGroups(StubServer.Store store, List<JsonObject> lines, boolean priced) throws StubServer.Fail {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject goods = goods(store, line.get("goods_id").getAsString());
            String storeId = goods.get("store_id").getAsString();
            JsonObject group = groups.get(storeId);
            if (group == null) {
                JsonObject shop = shop(store, storeId);
                group = new JsonObject();
                group.addProperty("id", storeId);
                group.addProperty("storeId", storeId);
                group.addProperty("storeName", shop.get("store_name").getAsString());
                group.addProperty("storeLogo", shop.get("store_logo").getAsString());
                group.add("goodsCarts", new JsonArray());
                groups.put(storeId, group);
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("id", line.get("id").getAsString());
            cart.addProperty("count", line.get("count").getAsString());
            cart.addProperty("price", price(goods, line));
            cart.addProperty("orig_price", goods.get("goods_price").getAsString());
            cart.addProperty("spec_info", "");
            cart.addProperty("goodsUrl", goods.get("img").getAsString());
            cart.addProperty("isInvalid", invalid(goods) ? "1" : "0");
            JsonObject g = new JsonObject();
            g.addProperty("id", goods.get("id").getAsString());
            g.addProperty("goods_name", goods.get("goods_name").getAsString());
            g.addProperty("goods_status", invalid(goods) ? "1" : "0");
            g.addProperty("goods_price", goods.get("goods_price").getAsString());
            cart.add("goods", g);
            group.getAsJsonArray("goodsCarts").add(cart);
        }
        JsonArray out = new JsonArray();
        for (JsonObject group : groups.values()) {
            if (priced) {
                BigDecimal sum = BigDecimal.ZERO;
                int count = 0;
                for (JsonElement e : group.getAsJsonArray("goodsCarts")) {
                    JsonObject c = e.getAsJsonObject();
                    sum = sum.add(money(c.get("price").getAsString()).multiply(new BigDecimal(c.get("count").getAsString())));
                    count += c.get("count").getAsInt();
                }
                String ship = shop(store, group.get("storeId").getAsString()).get("ship_price").getAsString();
                group.addProperty("goodsTotalPrice", text(sum));
                group.addProperty("totalPrice", text(sum));
                group.addProperty("storeShipPrice", ship);
                group.addProperty("goodsCount", String.valueOf(count));
            }
            out.add(group);
        }
        return out;
    }

    private static List<JsonObject> lines(StubServer.Store store, String user, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : store.findAll("market_carts", "user_id", user == null ? "" : user)) {
            if (type.equals(l.get("cart_type").getAsString())) out.add(l);
        }
        return out;
    }

    private static JsonObject line(StubServer.Store store, String id, String user) throws StubServer.Fail {
        JsonObject line = id == null ? null : store.find("market_carts", "id", id);
        if (line == null || !line.get("user_id").getAsString().equals(user)) throw new StubServer.Fail("false", "购物车中没有该商品");
        return line;
    }

    private static void checkStock(JsonObject goods, int count) throws StubServer.Fail {
        if (count > goods.get("goods_inventory").getAsInt()) {
            throw new StubServer.Fail("false", goods.get("goods_name").getAsString() + " 库存不足，仅剩" + goods.get("goods_inventory").getAsString() + "件");
        }
    }

    private static boolean invalid(JsonObject goods) {
        return goods.get("goods_inventory").getAsInt() <= 0;
    }

    // ---- goods

    private static JsonObject goodsList(List<JsonObject> goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject v = new JsonObject();
            v.addProperty("goodsId", g.get("id").getAsString());
            v.addProperty("id", g.get("id").getAsString());
            v.addProperty("goodsName", g.get("goods_name").getAsString());
            v.addProperty("storePrice", g.get("store_price").getAsString());
            v.addProperty("goodsPrice", g.get("goods_price").getAsString());
            v.addProperty("imgPath", g.get("img").getAsString());
            v.addProperty("goods_inventory", g.get("goods_inventory").getAsString());
            v.addProperty("activity_type", g.get("activity_type").getAsString());
            v.addProperty("saleNum", g.get("goods_salenum").getAsString());
            v.addProperty("activity_price", g.has("group_price") ? g.get("group_price").getAsString() : g.get("store_price").getAsString());
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("goodsList", list);
        out.addProperty("moduleUrl", "");
        return out;
    }

    private static JsonObject detail(StubServer.Store store, JsonObject g) throws StubServer.Fail {
        JsonObject shop = shop(store, g.get("store_id").getAsString());
        JsonObject goods = new JsonObject();
        goods.addProperty("id", g.get("id").getAsString());
        goods.addProperty("goods_name", g.get("goods_name").getAsString());
        goods.addProperty("goods_details", g.get("goods_details").getAsString());
        goods.addProperty("goods_details_h5", "");
        goods.addProperty("goods_price", g.get("goods_price").getAsString());
        goods.addProperty("store_price", g.get("store_price").getAsString());
        goods.addProperty("show_price", g.get("store_price").getAsString());
        goods.addProperty("goods_inventory", g.get("goods_inventory").getAsString());
        goods.addProperty("goods_salenum", g.get("goods_salenum").getAsString());
        goods.addProperty("activity_type", g.get("activity_type").getAsString());
        goods.addProperty("activity_price", g.has("group_price") ? g.get("group_price").getAsString() : g.get("store_price").getAsString());
        goods.addProperty("favorite", "0");
        JsonObject goodsStore = new JsonObject();
        goodsStore.addProperty("id", shop.get("id").getAsString());
        goodsStore.addProperty("store_name", shop.get("store_name").getAsString());
        goodsStore.addProperty("store_telephone", shop.get("store_telephone").getAsString());
        goodsStore.addProperty("store_address", shop.get("store_address").getAsString());
        goodsStore.addProperty("storeType", shop.get("storeType").getAsString());
        String logo = shop.get("store_logo").getAsString();
        JsonObject storeLogo = new JsonObject();
        storeLogo.addProperty("path", logo.substring(0, logo.lastIndexOf('/')));
        storeLogo.addProperty("name", logo.substring(logo.lastIndexOf('/') + 1));
        goodsStore.add("store_logo", storeLogo);
        goods.add("goods_store", goodsStore);
        JsonObject out = new JsonObject();
        out.add("goods", goods);
        JsonArray photos = new JsonArray();
        photos.add(g.get("img").getAsString());
        out.add("photos", photos);
        out.addProperty("min_url", g.get("img").getAsString());
        out.add("gsf", new JsonArray());
        out.add("goods_property", g.has("goods_property") ? g.get("goods_property").deepCopy() : new JsonArray());
        JsonArray coupons = new JsonArray();
        for (JsonElement e : store.list("market_coupons")) {
            String couponStore = e.getAsJsonObject().get("store_id").getAsString();
            if (couponStore.isEmpty() || couponStore.equals(shop.get("id").getAsString())) coupons.add(e.deepCopy());
        }
        out.add("coupons", coupons);
        JsonArray groups = new JsonArray();
        for (JsonObject c : store.findAll("market_groups", "goods_id", g.get("id").getAsString())) {
            if (c.get("per_count").getAsInt() >= c.get("all_count").getAsInt()) continue;
            JsonObject open = c.deepCopy();
            JsonObject user = store.find("users", "uid", c.get("user_id").getAsString());
            open.addProperty("userName", user == null ? c.get("user_id").getAsString() : user.get("nickname").getAsString());
            open.addProperty("avatar", "");
            groups.add(open);
        }
        out.add("accolist", groups);
        List<JsonObject> evaluations = store.findAll("market_evaluations", "goods_id", g.get("id").getAsString());
        JsonObject count = new JsonObject();
        count.addProperty("ALLCOUNT", String.valueOf(evaluations.size()));
        out.add("evaCount", count);
        if (!evaluations.isEmpty()) {
            JsonObject last = evaluations.get(evaluations.size() - 1);
            JsonObject evaluate = new JsonObject();
            evaluate.addProperty("id", last.get("id").getAsString());
            evaluate.addProperty("addTime", last.get("time").getAsString());
            evaluate.addProperty("evaluate_info", last.get("info").getAsString());
            evaluate.addProperty("star", last.get("star").getAsString());
            evaluate.addProperty("isAnonymous", last.get("anonymous").getAsString());
            JsonObject mdUser = new JsonObject();
            mdUser.addProperty("nickname", last.get("user_name").getAsString());
            mdUser.addProperty("headImg", "");
            JsonObject evaluateUser = new JsonObject();
            evaluateUser.add("mdUser", mdUser);
            evaluate.add("evaluate_user", evaluateUser);
            out.add("evaluate", evaluate);
        }
        return out;
    }

    /**
     * A market answer names each picture as the app loads it (the market screens take the address
     * as they get it, with no base before it): the data's paths (/market/img/...), served by the
     * stand-in, get the stand-in's own address in front.
     */
    private static void rule(StubServer server, String key, StubServer.Rule rule) {
        server.rule(key, (req, store) -> pictures(server.gson.toJsonTree(rule.handle(req, store)), "http://127.0.0.1:" + server.port()));
    }

    private static JsonElement pictures(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/market/img/")) return new JsonPrimitive(base + e.getAsString());
        JsonElement out = e.isJsonArray() ? new JsonArray() : e.isJsonObject() ? new JsonObject() : e;
        if (e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) out.getAsJsonArray().add(pictures(item, base));
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) out.getAsJsonObject().add(m.getKey(), pictures(m.getValue(), base));
        return out;
    }

    private static List<JsonObject> filter(StubServer.Store store, String field, String value) {
        return store.findAll("market_goods", field, value);
    }

    private static JsonObject goods(StubServer.Store store, String id) throws StubServer.Fail {
        JsonObject goods = id == null ? null : store.find("market_goods", "id", id);
        if (goods == null) throw new StubServer.Fail("false", "商品不存在");
        return goods;
    }

    private static JsonObject shop(StubServer.Store store, String id) throws StubServer.Fail {
        JsonObject shop = store.find("market_stores", "id", id);
        if (shop == null) throw new StubServer.Fail("false", "店铺不存在");
        return shop;
    }

    private static JsonObject defaultAddress(StubServer.Store store, String user) {
        JsonObject any = null;
        for (JsonObject a : store.findAll("market_addresses", "user_id", user)) {
            if ("1".equals(a.get("defaultAddress").getAsString())) return a;
            if (any == null) any = a;
        }
        return any;
    }

    // ---- values

    /** The user's unused coupons of stores (shop) or of the platform (not shop). */
    private static int unusedCoupons(StubServer.Store store, String user, boolean shop) {
        int n = 0;
        for (JsonObject uc : store.findAll("market_user_coupons", "user_id", user)) {
            JsonObject c = store.find("market_coupons", "id", uc.get("coupon_id").getAsString());
            if ("0".equals(uc.get("status").getAsString()) && c != null && c.get("store_id").getAsString().isEmpty() != shop) n++;
        }
        return n;
    }

    private static String user(StubServer.Request req) throws StubServer.Fail {
        String user = req.param("user_id");
        if (empty(user)) throw new StubServer.Fail("false", "请先登录");
        return user;
    }

    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String s : text.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static BigDecimal money(String text) {
        return empty(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
