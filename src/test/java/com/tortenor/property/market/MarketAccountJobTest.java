/*
 * Walks the market module's account pages: receive addresses, collected and viewed products,
 * followed stores, the cart and the help centre. It checks both what the screens show and what the
 * shared stub server's store holds afterwards. Most tests start from
 * MarketOrdersJobTest.openMarket, and the store-following tests delete the favorites they create
 * so later tests start without them. The RealTabHost shadows let the market's TabHost build its
 * own tab views, so tabs such as 我的 and 购物车 can be found and clicked. Every list is filled by a
 * server answer, so each next tap waits on screen text or store contents.
 */
package com.tortenor.property.market;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.market.MarketStoreHomeActivity;
import com.tortenor.property.core.RealTabHost;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The buyer's own lists: a new receive address (area picked from the server's areas) is
 * stored and chosen for an order; collected products are listed and removed together; viewed
 * products are listed newest first and cleared; cart counts go down to one; the help centre opens
 * an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MarketAccountJobTest {

    @Test
    public void aNewAddressIsStoredWithItsAreaAndChosenForAnOrder() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // Opens the mine tab, then the receive address list, then the form for a new address.
        app.click("我的").idle(1500).click("receive_addr_tv").idle(1500).click("新增").idle(1000);
        // The phone has ten digits, 1390000000, so saving is refused with a toast asking for a
        // correct phone.
        app.type("address_name_et", "Zhang Wei").type("address_phone_et", "1390000000").type("address_code_et", "100001")
                .type("address_detail_et", "Block 3 Room 502").click("save_btn");
        assertEquals("请输入正确的收货人电话！", app.lastToast());
        // each level of the area picker comes from the server before its row is picked
        app.type("address_phone_et", "13900000009").click("address_addr_et").await(() -> app.screen().matches("(?s).*\\[province_recycleview\\] list of [1-9].*"));
        app.row("province_recycleview", 0).await(() -> app.screen().matches("(?s).*\\[city_recycleview\\] list of [1-9].*"));
        // Needs at least two rows, [2-9], because the zone picked next is row 1.
        app.row("city_recycleview", 0).await(() -> app.screen().matches("(?s).*\\[zone_recycleview\\] list of [2-9].*"));
        // The area text joins province, city and zone names without separators.
        app.row("zone_recycleview", 1)
                .await(() -> "BeijingBeijing CityHaidian".equals(((TextView) app.find("address_addr_et")).getText().toString()));
        assertEquals("BeijingBeijing CityHaidian", ((TextView) app.find("address_addr_et")).getText().toString());
        app.click("save_btn").await(() -> app.screen().contains("[user_name_tv] Zhang Wei"));
        assertTrue(app.screen(), app.screen().contains("[user_name_tv] Zhang Wei"));
        List<JsonObject> addresses = StubServer.startShared().store.findAll("market_addresses", "user_id", "1001");
        // The new address is the last one stored for user 1001.
        JsonObject added = addresses.get(addresses.size() - 1);
        // The stored area_id is the one for the zone picked, not for the province or city.
        assertEquals("110108", added.get("area_id").getAsString());

        // Back to the market tab, where row 1 of the recommendations is Olive oil 1L.
        app.back().click("电商").idle(1000).row("recommend_recycle_view", 1).await(() -> app.screen().contains("[prod_title_tv] Olive oil 1L"));
        app.click("buy_tv")
                .await(() -> app.screen().contains("[receive_name_tv] Li Ming"));
        assertTrue(app.screen(), app.screen().contains("[receive_name_tv] Li Ming"));
        // The picker must list at least two addresses, since row 1 is picked next.
        app.click("receive_address_layout").await(() -> app.screen().matches("(?s).*\\[recycler_view\\] list of [2-9].*"));
        // Row 1 is the new address; the order shows area and detail joined by a comma.
        app.row("recycler_view", 1)
                .await(() -> app.screen().contains("[receive_name_tv] Zhang Wei") && app.screen().contains("[receive_address_tv] BeijingBeijing CityHaidian,Block 3 Room 502"));
        assertTrue(app.screen(), app.screen().contains("[receive_name_tv] Zhang Wei") && app.screen().contains("[receive_address_tv] BeijingBeijing CityHaidian,Block 3 Room 502"));
    }

    @Test
    public void anAddressEditedWithoutPickingTheAreaAgainKeepsItsArea() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // Opens an existing address for editing and changes only its detail line.
        app.click("我的").idle(1500).click("receive_addr_tv").idle(1500).click("edit_iv").idle(1000);
        app.type("address_detail_et", "Green Garden 1-2-302").click("save_btn").await(() -> "保存成功！".equals(app.lastToast()));
        assertEquals("保存成功！", app.lastToast());
        JsonObject address = StubServer.startShared().store.find("market_addresses", "id", "801");
        // The stored area_info still starts with the old area, Chaoyang, followed by the new
        // detail after a comma.
        assertEquals("BeijingBeijing CityChaoyang,Green Garden 1-2-302", address.get("area_info").getAsString());
    }

    @Test
    public void collectedAndViewedProductsAreListedThenRemovedAndCleared() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // Row 0 of the recommendations is Rice 5kg.
        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        app.click("collect_tv").await(() -> "收藏成功！".equals(app.lastToast()));
        assertEquals("收藏成功！", app.lastToast());
        // the second collect is answered before back closes the page (its requests go with it)
        app.back().row("recommend_recycle_view", 1).await(() -> app.screen().contains("[prod_title_tv] Olive oil 1L"));
        // lastToast already holds "收藏成功！" from the first collect, so the wait looks for the toast
        // on screen to catch the second answer.
        app.click("collect_tv").await(() -> app.screen().contains("toast: 收藏成功！"));
        // The mine page counts both collected products.
        app.back().click("我的").await(() -> app.screen().contains("[mine_collect_tv] 2"));
        assertEquals("2", ((TextView) app.find("mine_collect_tv")).getText().toString());

        app.click("mine_view_list_layout").await(() -> app.screen().contains("[recycler_view] list of 2 rows"));
        String viewed = app.screen();
        // Newest first: Olive oil 1L, viewed second, comes before Rice 5kg.
        assertTrue(viewed, viewed.contains("[recycler_view] list of 2 rows") && viewed.indexOf("Olive oil 1L") < viewed.indexOf("Rice 5kg"));
        // Clearing asks for confirmation; the server's history for the user is then empty.
        app.click("全部清空").idle(500).click("确认").await(() -> "清除成功！".equals(app.lastToast()));
        assertEquals("清除成功！", app.lastToast());
        assertTrue(StubServer.startShared().store.findAll("market_history", "user_id", "1001").isEmpty());

        app.back().click("mine_collect_layout").await(() -> app.screen().contains("[xrecycle_view] list of 2 rows"));
        assertTrue(app.screen(), app.screen().contains("[xrecycle_view] list of 2 rows"));
        StubServer.Store store = StubServer.startShared().store;
        // Selects all and cancels; the wait needs both the store and the screen to be free of the
        // two products.
        app.click("编辑").click("all_check_box").click("cancel_collect_tv").idle(300).click("确认")
                .await(() -> store.findAll("market_favorites", "user_id", "1001").isEmpty() && !app.screen().contains("Rice 5kg") && !app.screen().contains("Olive oil 1L"));
        assertTrue(app.screen(), !app.screen().contains("Rice 5kg") && !app.screen().contains("Olive oil 1L"));
        assertTrue(StubServer.startShared().store.findAll("market_favorites", "user_id", "1001").isEmpty());
    }

    @Test
    public void aFollowedStoreOpensItsHomeFromTheCollectList() throws Exception {
        AppDriver app = followFreshMartAndOpenTheStoreCollectList();
        app.click("store_name_tv").await(() -> app.current() instanceof MarketStoreHomeActivity);
        // The screen is captured before the favorites are deleted so the assertion below still has
        // it.
        String store = app.screen();
        StubServer.Store data = StubServer.startShared().store;
        // Deletes the follow before asserting, so it is gone even when the assertion fails.
        for (JsonObject f : data.findAll("market_favorites", "user_id", "1001")) data.remove("market_favorites", f);
        assertTrue(store, app.current() instanceof MarketStoreHomeActivity && store.contains("[store_name_tv] Fresh Mart"));
    }

    @Test
    public void aFollowedStoreIsCancelledFromTheCollectList() throws Exception {
        AppDriver app = followFreshMartAndOpenTheStoreCollectList();
        StubServer.Store store = StubServer.startShared().store;
        app.click("编辑").click("all_check_box").click("cancel_collect_tv").idle(300);
        // Cancelling asks for confirmation before anything is sent.
        assertTrue(app.screen(), app.screen().contains("确认取消收藏所选商品？"));
        app.click("确认").await(() -> store.findAll("market_favorites", "user_id", "1001").isEmpty());
        assertTrue(store.findAll("market_favorites", "user_id", "1001").isEmpty());
    }

    @Test
    public void aFollowCancelFailingAfterTheCollectListIsLeftDoesNotCrashTheApp() throws Exception {
        AppDriver app = followFreshMartAndOpenTheStoreCollectList();
        StubServer server = StubServer.startShared();
        // The latch holds the server's answer until it is counted down.
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // the cancel fails only once the collect list is left
        server.rule("/market/mobile/buyer/cancelFavoriteInfo", MarketOrdersJobTest.heldUntil(left, new StubServer.Reply(500, new byte[0])));
        try {
            app.click("编辑").click("all_check_box").click("cancel_collect_tv").idle(300).click("确认");
            // The test has no assertion: it passes as long as nothing is thrown while the list is
            // left and the failure arrives.
            MarketOrdersJobTest.leaveThenAnswer(app, left);
        } finally {
            // Releases the held request even if an earlier step failed, so it is not left waiting.
            left.countDown();
            // Registers MarketRules on the server again, replacing the failing rule for later
            // tests.
            new stubserver.rules.MarketRules().register(server);
            // The cancel failed, so the follow is still stored and is deleted here directly.
            for (JsonObject f : server.store.findAll("market_favorites", "user_id", "1001")) server.store.remove("market_favorites", f);
        }
    }

    @Test
    public void cartCountsGoDownToOneAndTheHelpCentreOpensAnAnswer() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        // The cart starts with one Rice 5kg.
        app.click("into_cart_tv").await(() -> "加入购物车成功！".equals(app.lastToast()));
        app.back().click("购物车").await(() -> app.find("id_iv_add") != null);
        // each change is answered (the count shows it) before the next tap, or an earlier count satisfies the wait
        app.click("id_iv_add").await(() -> "2".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        app.click("id_iv_add").await(() -> "3".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        app.click("id_iv_reduce")
                .await(() -> "2".equals(((TextView) app.find("id_tv_count_now")).getText().toString()) && "¥118.0".equals(((TextView) app.find("id_tv_price_now")).getText().toString()));
        assertEquals("2", ((TextView) app.find("id_tv_count_now")).getText().toString());
        // At a count of 2 the cart shows ¥118.0.
        assertEquals("¥118.0", ((TextView) app.find("id_tv_price_now")).getText().toString());
        app.click("id_iv_reduce").await(() -> "1".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        // Reducing at a count of 1 leaves it at 1; the server's cart row holds 1 as well.
        app.click("id_iv_reduce").await(() -> "1".equals(((TextView) app.find("id_tv_count_now")).getText().toString()));
        assertEquals("1", ((TextView) app.find("id_tv_count_now")).getText().toString());
        assertEquals("1", StubServer.startShared().store.findAll("market_carts", "user_id", "1001").get(0).get("count").getAsString());

        // The help centre lists questions, and row 0 opens its answer.
        app.click("我的").idle(1500).click("help_center_tv").await(() -> app.screen().contains("When is my order delivered?"));
        assertTrue(app.screen(), app.screen().contains("When is my order delivered?"));
        app.row("recycler_view", 0).await(() -> app.screen().contains("apply for after-sale within 7 days"));
        assertTrue(app.screen(), app.screen().contains("apply for after-sale within 7 days"));
    }

    @Test
    public void afterLogOutANewAccountsMinePageLoadsItsOwnMarketAccount() throws Exception {
        AppDriver app = MarketJobTest.logIn("13800000002", "pass88");
        // Waits until the mine page has asked for member info as user 1002.
        app.click("我的").await(() -> memberInfoAsks().contains("getParams: {user_id=1002}"));
        app.click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.find("phone_edit") != null);
        // a new account: registering signs in without the market's log-in, the mine page asks for it
        StubServer.Store store = StubServer.startShared().store;
        // After log-out a new account is registered with its own SMS code.
        app.click("action_regeist_tv").type("phone_edit", "13900000012").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13900000012", "register") != null && !app.screen().contains("dialog:"));
        app.type("sms_code_edit", CoreRules.smsCode(store, "13900000012", "register").get("code").getAsString()).type("password_edit", "reg789")
                .click("action_sign_up").await(() -> app.find("nickname_edit") != null && !app.screen().contains("dialog:"));
        app.type("nickname_edit", "小周").type("verification_code_edit", "GG01050101").click("action_request")
                .await(() -> app.find("category_gridView") != null && !app.screen().contains("dialog:"));
        // The new account's uid is read from the store, since the server assigns it.
        String uid = store.find("users", "phone", "13900000012").get("uid").getAsString();
        // Counts the earlier requests, so the new one is found at index asked.
        int asked = memberInfoAsks().size();
        app.click("我的").await(() -> memberInfoAsks().size() > asked);
        // The mine page asks with the new account's uid, not 1002 from before the log-out.
        assertEquals("getParams: {user_id=" + uid + "}", memberInfoAsks().get(asked));
    }

    /** The mine page's requests for the market's member info, with the user_id each carried. */
    private static List<String> memberInfoAsks() {
        // Collects the getParams lines logged under MarketMineFragment, oldest first as ShadowLog
        // keeps them.
        List<String> asks = new java.util.ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MarketMineFragment")) if (l.msg.startsWith("getParams")) asks.add(l.msg);
        return asks;
    }

    /** Follows Fresh Mart from a product's store page and opens 我的 → 收藏 → 店铺收藏. */
    private static AppDriver followFreshMartAndOpenTheStoreCollectList() throws Exception {
        // Goes from a product to its store, follows it, then goes back twice to the market and
        // opens the store tab of the collect list.
        AppDriver app = MarketOrdersJobTest.openMarket();
        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        app.click("into_store_tv").await(() -> app.screen().contains("[store_name_tv] Fresh Mart"));
        app.click("collect_iv").await(() -> "收藏成功".equals(app.lastToast()));
        app.back().back().click("我的").click("mine_collect_layout").click("店铺收藏")
                .await(() -> app.screen().contains("[store_name_tv] Fresh Mart"));
        return app;
    }
}
