/*
 * Follows one resident through the points shop and the group shop, checking both the screens and
 * the shared store. The user record read at the start is the live store object, so after the
 * exchange the same object shows 50 fewer points. The group-shop part orders two of an item and
 * checks the newest shop_orders record for uid 1001.
 */
package com.tortenor.property.market;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tortenor.property.core.RealTabHost;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start, a resident filters the points shop by type, exchanges goods for
 * points and finds the exchange in the history; then reads a group shop item's comments, orders two
 * of it and finds that order in its history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ShopsJobTest {

    @Test
    public void exchangeTakesThePointsAndShopOrderIsPricedByTheServer() throws Exception {
        StubServer server = StubServer.startShared();
        JsonObject user = server.store.find("users", "uid", "1001");
        // The balance is read before the exchange, to compare with later.
        int points = Integer.parseInt(user.get("integralnum").getAsString());

        AppDriver app = MarketJobTest.logIn("13800000001", "abc123");
        MarketJobTest.openModule(app, "Points shop");
        app.await(() -> app.screen().matches("(?s).*\\[type_recycler_view\\] list of [2-9].*"));
        // Row 1 of the type list filters the goods, so the wait is on a coupon being shown and the
        // paper towels being gone.
        app.row("type_recycler_view", 1).await(() -> app.screen().contains("Car wash ticket") && !app.screen().contains("Paper towels"));
        String coupons = app.screen();
        assertTrue(coupons, coupons.contains("Car wash ticket"));
        assertFalse(coupons, coupons.contains("Paper towels"));
        // Going back returns to the unfiltered goods grid.
        app.back();

        app.row("goods_grid_view", 0).await(() -> app.screen().contains("Paper towels"));
        assertTrue(app.screen(), app.screen().contains("Paper towels"));
        app.click("exchange_button").idle(500);
        app.type("name_edit", "").click("action_exchange");
        // An empty name sets an error on the field instead of exchanging.
        assertNotNull(((EditText) app.find("name_edit")).getError());
        app.type("name_edit", "Li Ming").click("action_exchange").await(() -> app.screen().contains("兑换成功"));
        assertTrue(app.screen(), app.screen().contains("兑换成功"));
        // The same user object now holds 50 points fewer.
        assertEquals(String.valueOf(points - 50), user.get("integralnum").getAsString());
        // "确定" closes the result dialog before going back to the history.
        app.click("确定").back().click("see_history_text").await(() -> app.screen().contains("Paper towels"));
        assertTrue(app.screen(), app.screen().contains("Paper towels"));

        app.back().back();
        MarketJobTest.openModule(app, "Group shop");
        app.await(() -> app.screen().matches("(?s).*\\[list\\] list of [1-9].*"));
        app.row("list", 0).idle(1000);
        // The item's own comments, newest first, under its header; the other item's comment not.
        assertTrue(app.screen(), app.await(() -> app.screen().contains("[comment_list] list of 3 rows")));
        assertTrue(app.screen(), app.screen().contains("Clean water, heavy bottle"));
        app.click("exchange_button").idle(500);
        // shop_cart_add raises the quantity to two before the order is placed.
        app.click("shop_cart_add").click("action_exchange").await(() -> app.screen().contains("下单成功"));
        assertTrue(app.screen(), app.screen().contains("下单成功"));
        List<JsonObject> orders = server.store.findAll("shop_orders", "uid", "1001");
        // The stored amount for the two items is 39.80.
        assertEquals("39.80", orders.get(orders.size() - 1).get("amount").getAsString());
        // The last title-bar item opens the shop's order history.
        app.click("确定").back().click("XTActionBar/-1").await(() -> app.screen().contains("Spring water 18L"));
        assertTrue(app.screen(), app.screen().contains("Spring water 18L"));
    }
}
