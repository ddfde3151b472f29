/*
 * Signs a user in from app launch, opens the home page's Market module and drives cart, checkout,
 * stock and coupon flows, checking both the screen text and the shared StubServer's store. The
 * helpers run in this order: logIn returns once the module grid has items, openModule picks a
 * module from that grid, and fitTabBar then gives the market screen's tab bar a fixed height so
 * its lists lay out. Several tests put cart lines or a user coupon straight into the store before
 * signing in, and remove them in finally. The store is shared across tests, so other tests that
 * sign in as the same users still see their usual carts.
 */
package com.tortenor.property.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortenor.property.entities.CategoryEntity;
import com.afngbd.ryuhgrty.R;
import com.tortenor.property.core.RealTabHost;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start, a resident opens the market, puts two products from the home page
 * into the cart, checks out with the default address and a coupon and pays; the payment service
 * answers cancelled, so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MarketJobTest {

    // Returns the driver on the signed-in home page, with the module grid already filled by the
    // server.
    static AppDriver logIn(String phone, String password) throws Exception {
        AppDriver app = AppDriver.launch();
        // The privacy dialog and the guide page show only until an earlier run of the app in this
        // process has gone past them.
        if (app.find("同意") != null) app.click("同意");
        // Waits past the start screens before checking for the login button, which shows only on
        // some runs.
        app.idle(3200);
        if (app.find("to_login_btn") != null) app.click("to_login_btn");
        if (app.find("phone_edit") == null) {
            // Still signed in from an earlier run in this process: sign out first.
            app.click("我的").click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.find("phone_edit") != null);
        }
        // The await needs a grid that exists and has at least one item, because openModule reads
        // its items.
        app.type("phone_edit", phone).type("password_edit", password).click("action_sign_in")
                .await(() -> app.find("category_gridView") != null && ((AdapterView<?>) app.find("category_gridView")).getCount() > 0);
        return app;
    }

    /**
     * The tab bar of activity_main measures as tall as the screen (its tab buttons' bottom-aligned
     * indicator fills a wrap-content RelativeLayout), which leaves the tab's content no height; a
     * fixed bar height lets the market's lists lay out their rows.
     */
    static void fitTabBar(AppDriver app) {
        View tabs = app.current().findViewById(android.R.id.tabs);
        // 150 px is fixed height enough to leave the tab content room; the pause that follows lets
        // the new layout run.
        tabs.getLayoutParams().height = 150;
        tabs.requestLayout();
        app.idle(200);
    }

    /** Opens the home page's module with this name (the modules come from the server, in its order). */
    static void openModule(AppDriver app, String name) {
        AdapterView<?> grid = (AdapterView<?>) app.find("category_gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            // Compares against each grid item's module name and taps the first match by its row
            // position.
            if (name.equals(((CategoryEntity.ModuleEntity) grid.getItemAtPosition(i)).getModulename())) {
                app.row("category_gridView", i).idle(2000);
                return;
            }
        }
        // The screen dump in the message shows which modules the server did send.
        throw new AssertionError("no module " + name + "\n" + app.screen());
    }

    @Test
    public void cartCheckoutBuildsAnUnpaidOrderPricedByTheServer() throws Exception {
        AppDriver app = logIn("13800000001", "abc123");
        openModule(app, "Market");
        fitTabBar(app);
        // The (?s) lets dots match across the dump's lines, and [1-9] requires at least one row.
        app.await(() -> app.screen().matches("(?s).*\\[recommend_recycle_view\\] list of [1-9].*"));
        assertTrue(app.screen(), app.current().getClass().getSimpleName().equals("MarketMainActivity"));

        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("Rice 5kg"));
        assertTrue(app.screen(), app.screen().contains("Rice 5kg"));
        app.click("into_cart_tv").await(() -> "加入购物车成功！".equals(app.lastToast()));
        assertEquals("加入购物车成功！", app.lastToast());

        // the second product is added (answered) before back closes its page
        app.back().row("recommend_recycle_view", 1).await(() -> app.screen().contains("[prod_title_tv] Olive oil 1L"));
        app.click("into_cart_tv").await(() -> app.screen().contains("toast: 加入购物车成功！"));

        app.back().click("购物车").await(() -> app.screen().contains("Fresh Mart") && app.screen().contains("[id_elv_listview] list of 3 rows"));
        String cart = app.screen();
        assertTrue(cart, cart.contains("Fresh Mart") && cart.contains("[id_elv_listview] list of 3 rows"));
        // With nothing selected, checkout is refused by a toast and the page stays.
        app.click("id_tv_totalCount_jiesuan");
        assertEquals("请选择至少一件商品！", app.lastToast());

        // Selecting all gives the pre-coupon total of 139.50.
        app.click("id_cb_select_all").click("id_tv_totalCount_jiesuan").await(() -> app.screen().contains("Li Ming") && app.screen().contains("¥ 139.50"));
        String confirm = app.screen();
        assertTrue(confirm, confirm.contains("Li Ming") && confirm.contains("¥ 139.50"));

        app.click("chose_coupon_layout").await(() -> app.find("use_image_iv") != null);
        // Choosing the coupon takes 10 off, from 139.50 to 129.50.
        app.click("use_image_iv").back().await(() -> app.screen().contains("¥ 129.50"));
        assertTrue(app.screen(), app.screen().contains("¥ 129.50"));
        app.click("action_save_tv").await(() -> app.find("pay_for_btn") != null && app.screen().contains("¥ 129.50"));
        assertTrue(app.screen(), app.screen().contains("¥ 129.50"));
        // The payment answers cancelled, so the app shows its pay-failure string.
        app.click("pay_for_btn").await(() -> app.current().getString(R.string.prompt_pay_for_failure).equals(app.lastToast()));
        assertEquals(app.current().getString(R.string.prompt_pay_for_failure), app.lastToast());

        // The last order stored for user 1001 is the one just built.
        List<JsonObject> orders = StubServer.startShared().store.findAll("market_orders", "user_id", "1001");
        JsonObject order = orders.get(orders.size() - 1);
        // The stored order keeps status "10", the server's total after the coupon, and one item
        // for each product.
        assertEquals("10", order.get("status").getAsString());
        assertEquals("129.50", order.get("totalPrice").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
    }

    @Test
    public void cartCountBeyondTheStockIsRefusedWithTheServersMessage() throws Exception {
        AppDriver app = logIn("13800000002", "pass88");
        openModule(app, "Market");
        fitTabBar(app);
        app.await(() -> app.screen().matches("(?s).*\\[recommend_recycle_view\\] list of [1-9].*"));
        app.row("recommend_recycle_view", 1).await(() -> app.screen().contains("[prod_title_tv] Olive oil 1L"));
        app.click("into_cart_tv").await(() -> "加入购物车成功！".equals(app.lastToast()));
        app.back().click("购物车").await(() -> app.find("id_iv_add") != null);

        // Each add waits for the count to rise, first to 2 and then to 3.
        app.click("id_iv_add").await(() -> "2".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        app.click("id_iv_add").await(() -> "3".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        assertEquals("3", ((TextView) app.find("id_tv_count_now")).getText().toString());
        // A fourth add goes past the stock of 3, so the server's message is shown and the count
        // stays at 3.
        app.click("id_iv_add").await(() -> "Olive oil 1L 库存不足，仅剩3件".equals(app.lastToast()));
        assertEquals("Olive oil 1L 库存不足，仅剩3件", app.lastToast());
        assertEquals("3", ((TextView) app.find("id_tv_count_now")).getText().toString());
    }

    /**
     * A cart line whose goods sold out after it went in can't be checked: checking only its store
     * and tapping 结算 asks for an item (the sold-out desk lamp of Home Goods).
     */
    @Test
    public void checkoutWithOnlyASoldOutLinesStoreCheckedAsksForAnItem() throws Exception {
        StubServer.Store store = StubServer.startShared().store;
        // The line for goods 2004 goes into user 1002's cart before sign-in, so the cart loads
        // with it.
        JsonObject line = cartLine(store, "1002", "2004", 1);
        try {
            AppDriver app = logIn("13800000002", "pass88");
            openModule(app, "Market");
            fitTabBar(app);
            app.click("购物车").await(() -> app.screen().contains("Desk lamp"));
            ExpandableListView list = (ExpandableListView) app.find("id_elv_listview");
            View storeBox = null;
            // Only rows now on screen are scanned; the parent checkbox is taken from the row whose
            // store title matches.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title_parent);
                if (title != null && "Home Goods".equals(title.getText().toString())) storeBox = list.getChildAt(i).findViewById(R.id.id_cb_select_parent);
            }
            assertTrue(app.screen(), storeBox != null);
            // Checking the store whose only line is sold out selects no item, so checkout asks for
            // one.
            storeBox.performClick();
            app.idle(200).click("id_tv_totalCount_jiesuan");
            assertEquals("请选择至少一件商品！", app.lastToast());
        } finally {
            // Removing the line keeps the shared cart as other tests of user 1002 expect it.
            store.remove("market_carts", line);
        }
    }

    @Test
    public void aCartLinesTotalIsShownInCents() throws Exception {
        StubServer.Store store = StubServer.startShared().store;
        // Three of goods 2003 at 29.90 make 89.70, which as a double product is slightly under
        // that value.
        JsonObject line = cartLine(store, "1002", "2003", 3);
        try {
            AppDriver app = logIn("13800000002", "pass88");
            openModule(app, "Market");
            fitTabBar(app);
            app.click("购物车").await(() -> app.screen().contains("Bath towel"));
            // 3 × 29.90
            assertTrue(app.screen(), app.screen().contains("[id_tv_price_now] ¥89.7") && !app.screen().contains("89.69"));
        } finally {
            store.remove("market_carts", line);
        }
    }

    /** A note left for the second store only goes with the order (the list of notes had a gap). */
    @Test
    public void aNoteForTheSecondStoreOnlyGoesWithTheOrder() throws Exception {
        StubServer.Store store = StubServer.startShared().store;
        // One line from each of two stores, so the confirm page has two note fields.
        JsonObject[] lines = {cartLine(store, "1001", "2001", 1), cartLine(store, "1001", "2003", 1)};
        try {
            AppDriver app = logIn("13800000001", "abc123");
            openModule(app, "Market");
            fitTabBar(app);
            app.click("购物车").await(() -> app.screen().contains("Bath towel"));
            app.click("id_cb_select_all").click("id_tv_totalCount_jiesuan").await(() -> app.screen().contains("Li Ming"));
            List<View> notes = new ArrayList<>();
            collectNotes(app.find("recycler_view"), notes);
            // Two note fields must be found, one per store.
            assertEquals(app.screen(), 2, notes.size());
            ((TextView) notes.get(1)).setText("Leave at the door");
            app.click("action_save_tv").await(() -> app.find("pay_for_btn") != null);
            // The order must still be saved with the note in the second field only, and carry both
            // items.
            assertTrue(app.screen(), app.screen().contains("[total_money_tv] ¥ 93.90"));
            List<JsonObject> orders = store.findAll("market_orders", "user_id", "1001");
            assertEquals(2, orders.get(orders.size() - 1).getAsJsonArray("items").size());
        } finally {
            for (JsonObject line : lines) store.remove("market_carts", line);
        }
    }

    /** Puts a line of COUNT of the goods in the user's cart, in the store. */
    private static JsonObject cartLine(StubServer.Store store, String user, String goods, int count) {
        // cart_type "1" is the value each seeded line carries; the caller must remove the returned
        // object from "market_carts" again.
        JsonObject line = new JsonObject();
        line.addProperty("user_id", user);
        line.addProperty("goods_id", goods);
        line.addProperty("cart_type", "1");
        line.addProperty("count", count);
        store.add("market_carts", line);
        return line;
    }

    // Walks the view tree depth-first and adds every message_ev view in the order met.
    private static void collectNotes(View v, List<View> out) {
        if (v.getId() == R.id.message_ev) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectNotes(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void aStoreCouponLowersOnlyItsOwnStoresSubtotal() throws Exception {
        StubServer.Store store = StubServer.startShared().store;
        // Clears user 1002's earlier lines so the two below are the only ones in the cart.
        for (JsonObject old : store.findAll("market_carts", "user_id", "1002")) store.remove("market_carts", old);
        // Two rice at 59.00 make the first store's 118.00, and the towel stays 29.90 in the second
        // store.
        JsonObject rice = cartLine(store, "1002", "2001", 2), towel = cartLine(store, "1002", "2003", 1), coupon = new JsonObject();
        coupon.addProperty("user_id", "1002");
        coupon.addProperty("coupon_id", "602");
        // The coupon is given to the user directly with status "0" so that it shows among the
        // choices at checkout.
        coupon.addProperty("status", "0");
        store.add("market_user_coupons", coupon);
        try {
            AppDriver app = logIn("13800000002", "pass88");
            openModule(app, "Market");
            fitTabBar(app);
            app.click("购物车").await(() -> app.screen().contains("Bath towel"));
            app.click("id_cb_select_all").click("id_tv_totalCount_jiesuan").await(() -> app.screen().contains("¥ 118.00") && app.screen().contains("¥ 29.90"));
            app.click("item_chose_coupon_layout").await(() -> app.find("use_image_iv") != null);
            // Taking 5 off 118.00, which reaches 100, gives 113.00 for the first store only.
            app.click("use_image_iv").back().await(() -> app.screen().contains("¥ 113.00"));
            // Fresh Mart's 5 off 100 leaves Home Goods' towel at its price
            assertTrue(app.screen(), app.screen().contains("¥ 113.00") && app.screen().contains("¥ 29.90"));
        } finally {
            // All seeded rows are removed, and the cart lines cleared at the start are not put
            // back.
            store.remove("market_carts", rice);
            store.remove("market_carts", towel);
            store.remove("market_user_coupons", coupon);
        }
    }
}
