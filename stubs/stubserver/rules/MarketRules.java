/*
 * Stand-in server rules for the market (job 20): goods as the list, detail and cart screens read
 * them, the cart kept per user, buy-now and order building priced from the stored goods, stores
 * and coupons (not from what the app shows), payment that hands out an order string (the payment
 * stand-in answers unpaid), and the buyer's orders with their states. Market envelope: the route
 * table sets env=market.
 * And for the points shop and the shop (job 21, property envelope): goods pages by type, exchanges
 * that take the goods' points from the user's points while stock lasts, shop orders priced from
 * the stored price, and each user's history.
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
        server.rule(P + "/index_recommend", (req, store) -> goodsList(filter(store, "recommend", "1")));
        server.rule(P + "/get_user_like", (req, store) -> {
            List<JsonObject> all = store.findAll("market_goods", "activity_type", "0");
            int page = number(req.param("currentPage"), 1);
            int from = Math.min((page - 1) * PAGE_SIZE, all.size());
            return goodsList(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        });
        server.rule(P + "/goods/checkActivityGoods", (req, store) -> {
            JsonObject out = new JsonObject();
            out.addProperty("activityType", goods(store, req.param("goods_id")).get("activity_type").getAsString());
            return out;
        });
        server.rule(P + "/goods/category_details", (req, store) -> detail(store, goods(store, req.param("goods_id"))));
        server.rule(P + "/goods/add_cart", (req, store) -> {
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
        server.rule(P + "/goods/cart_list", (req, store) -> {
            String type = req.param("cart_type") == null ? "1" : req.param("cart_type");
            return storeGroups(store, lines(store, user(req), type), false);
        });
        server.rule(P + "/goods/update_cart_goods", (req, store) -> {
            JsonObject line = line(store, req.param("goods_cart_id"), user(req));
            int count = number(req.param("abs"), 0);
            if (count < 1) throw new StubServer.Fail("false", "数量不能小于1");
            checkStock(goods(store, line.get("goods_id").getAsString()), count);
            line.addProperty("count", count);
            return null;
        });
        server.rule(P + "/goods/remove_goods_cart", (req, store) -> {
            int removed = 0;
            for (String id : ids(req.param("id"))) {
                JsonObject line = store.find("market_carts", "id", id);
                if (line != null && store.remove("market_carts", line)) removed++;
            }
            if (removed == 0) throw new StubServer.Fail("false", "购物车中没有这些商品");
            return null;
        });
        server.rule(P + "/buyer/clear_invalid_cart", (req, store) -> {
            for (JsonObject line : lines(store, req.param("id"), "1")) {
                if (invalid(goods(store, line.get("goods_id").getAsString()))) store.remove("market_carts", line);
            }
            return null;
        });
        server.rule(P + "/buyer/buy_now", (req, store) -> {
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
        server.rule(P + "/buyer/goods_cart3", (req, store) -> buildOrder(req, store));
        server.rule(P + "/orderPay", (req, store) -> {
            JsonObject order = order(store, req.param("order_id"), user(req));
            if (!AWAIT_PAY.equals(order.get("status").getAsString())) throw new StubServer.Fail("false", "订单不是待付款状态");
            String type = req.param("payType");
            if (!"1".equals(type) && !"2".equals(type)) throw new StubServer.Fail("false", "不支持的支付方式");
            JsonObject out = new JsonObject();
            out.addProperty("payUrl", "out_trade_no=" + order.get("order_id").getAsString()
                    + "&total_amount=" + order.get("totalPrice").getAsString() + "&subject=market order");
            return out;
        });
        server.rule(P + "/buyer/order", (req, store) -> {
            String status = req.param("order_status");
            String user = user(req);
            JsonArray out = new JsonArray();
            JsonArray orders = store.list("market_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (!o.get("user_id").getAsString().equals(user)) continue;
                if (status != null && !status.isEmpty() && !status.equals(o.get("status").getAsString())) continue;
                out.add(orderView(store, o));
            }
            return out;
        });
        server.rule(P + "/order_cancel", (req, store) -> move(store, req, AWAIT_PAY, CANCELLED, "只能取消待付款的订单"));
        server.rule(P + "/Confirm_receipt", (req, store) -> move(store, req, AWAIT_RECEIVE, AWAIT_REVIEW, "订单还没有发货"));
        server.rule(P + "/buyer/cart_address", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : store.findAll("market_addresses", "user_id", user(req))) out.add(a);
            return out;
        });
        server.rule(P + "/buyer/cart_address_save", (req, store) -> {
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
            address.addProperty("area_info", area);
            address.addProperty("area_id", req.param("area_id") == null ? "" : req.param("area_id"));
            return null;
        });
        server.rule(P + "/buyer/cart_address_del", (req, store) -> {
            JsonObject address = store.find("market_addresses", "id", req.param("id"));
            if (address == null) throw new StubServer.Fail("false", "地址不存在");
            store.remove("market_addresses", address);
            return null;
        });
        server.rule(P + "/buyer/address_default", (req, store) -> {
            String user = user(req);
            JsonObject chosen = store.find("market_addresses", "id", req.param("id"));
            if (chosen == null || !user.equals(chosen.get("user_id").getAsString())) throw new StubServer.Fail("false", "地址不存在");
            for (JsonObject a : store.findAll("market_addresses", "user_id", user)) a.addProperty("defaultAddress", a == chosen ? "1" : "0");
            return null;
        });
        server.rule(P + "/coupon/getCouponByUserId", (req, store) -> {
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
            if (goods == null) throw new StubServer.Fail("001", "商品不存在");
            if (empty(req.param("name")) || empty(req.param("telephone"))) throw new StubServer.Fail("001", "请填写收货人");
            int left = goods.get("totalnum").getAsInt() - goods.get("usenum").getAsInt();
            if (left <= 0) throw new StubServer.Fail("001", "商品已兑换完");
            int cost = goods.get("integralvalue").getAsInt();
            int points = user.has("integralnum") ? number(user.get("integralnum").getAsString(), 0) : 0;
            if (points < cost) throw new StubServer.Fail("001", "积分不足，当前积分" + points);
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
            if (goods == null) throw new StubServer.Fail("001", "商品不存在");
            int count = number(req.param("productnum"), 0);
            if (count < 1) throw new StubServer.Fail("001", "请选择购买数量");
            if (empty(req.param("name")) || empty(req.param("telephone"))) throw new StubServer.Fail("001", "请填写收货人");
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
            BigDecimal cost = money(goods.get("store_price").getAsString()).multiply(BigDecimal.valueOf(count));
            goodsAmount = goodsAmount.add(cost);
            String storeId = goods.get("store_id").getAsString();
            perStore.put(storeId, perStore.getOrDefault(storeId, BigDecimal.ZERO).add(cost));
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", goods.get("id").getAsString());
            item.addProperty("count", count);
            item.addProperty("price", goods.get("store_price").getAsString());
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
        order.addProperty("message", req.param("message") == null ? "" : req.param("message"));
        order.add("items", items);
        store.add("market_orders", order);
        for (JsonObject uc : used) uc.addProperty("status", "1");
        for (JsonObject line : lines) store.remove("market_carts", line);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.get("id").getAsString());
        out.addProperty("totalPrice", text(total));
        out.addProperty("lineType", "0");
        return out;
    }

    private static Object move(StubServer.Store store, StubServer.Request req, String from, String to, String refusal) throws StubServer.Fail {
        JsonObject order = order(store, req.param("id"), user(req));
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
            cart.addProperty("price", goods.get("store_price").getAsString());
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
        goods.addProperty("favorite", "0");
        JsonObject goodsStore = new JsonObject();
        goodsStore.addProperty("id", shop.get("id").getAsString());
        goodsStore.addProperty("store_name", shop.get("store_name").getAsString());
        goodsStore.addProperty("store_telephone", shop.get("store_telephone").getAsString());
        goodsStore.addProperty("store_address", shop.get("store_address").getAsString());
        goodsStore.addProperty("storeType", shop.get("storeType").getAsString());
        goods.add("goods_store", goodsStore);
        JsonObject out = new JsonObject();
        out.add("goods", goods);
        JsonArray photos = new JsonArray();
        photos.add(g.get("img").getAsString());
        out.add("photos", photos);
        out.addProperty("min_url", g.get("img").getAsString());
        out.add("gsf", new JsonArray());
        JsonArray coupons = new JsonArray();
        for (JsonElement e : store.list("market_coupons")) {
            String couponStore = e.getAsJsonObject().get("store_id").getAsString();
            if (couponStore.isEmpty() || couponStore.equals(shop.get("id").getAsString())) coupons.add(e.deepCopy());
        }
        out.add("coupons", coupons);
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
