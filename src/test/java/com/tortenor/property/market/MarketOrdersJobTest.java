/*
 * Drives the market module in a logged-in app and checks both the screens and the shared server
 * store. Each test starts from openMarket, taps through the buyer's order tabs or the group-buy
 * list, then reads the market_orders, market_evaluations, market_groups or market_goods records to
 * see what the app's requests changed. Tests that add records or replace a server rule undo that
 * in finally, because every test talks to the same server. heldUntil and leaveThenAnswer share one
 * latch: the rule keeps its reply back until leaveThenAnswer has gone back and counted the latch
 * down.
 */
package com.tortenor.property.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;

/**
 * The buyer's orders: from the market's mine tab, the orders of one state (the tab the
 * badge opens), a receipt confirmed there, an order evaluated with text and stars; a group buy
 * ordered at the group price, which opens a group the buyer can't join again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MarketOrdersJobTest {

    // Returns only once the recommend list has at least one row, so every test starts with the
    // market's first page loaded; the pattern's [1-9] rejects "list of 0" but still accepts 12 or
    // more.
    static AppDriver openMarket() throws Exception {
        AppDriver app = MarketJobTest.logIn("13800000001", "abc123");
        MarketJobTest.openModule(app, "Market");
        MarketJobTest.fitTabBar(app);
        app.await(() -> app.screen().matches("(?s).*\\[recommend_recycle_view\\] list of [1-9].*"));
        return app;
    }

    /** The order list of the tab shown (the pager keeps its neighbours' lists too). */
    /** A stand-in rule that answers with the reply only once the latch is down (at most 10 s). */
    static StubServer.Rule heldUntil(java.util.concurrent.CountDownLatch latch, StubServer.Reply reply) {
        // The rule call blocks until the latch reaches zero or 10 seconds pass, then returns the
        // same reply either way; await's boolean result is ignored, so a timeout does not fail the
        // rule.
        return (req, store) -> {
            try {
                latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so the rule call fails instead of
                // answering.
                throw new RuntimeException(e);
            }
            return reply;
        };
    }

    /** The screen is left while the reply is held; then it comes, and the app goes on. */
    static void leaveThenAnswer(AppDriver app, java.util.concurrent.CountDownLatch left) throws Exception {
        // Order matters: back first so the orders screen is gone, then countDown releases the held
        // reply, which therefore arrives after the screen was left; idle(1000) gives the app time
        // to handle it before the check that the market's main screen is still current.
        app.back();
        left.countDown();
        app.idle(1000);
        assertTrue(app.screen(), app.current() instanceof com.tortenor.property.activities.market.MarketMainActivity);
    }

    // The pager keeps its neighbours' fragments with views too, so only the user-visible hint
    // picks the tab shown; the first fragment with both the hint and a view wins. If none matches,
    // for example before the pager has set its pages up, it fails with a screen dump.
    static RecyclerView shownList(AppDriver app) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return (RecyclerView) f.getView().findViewById(com.afngbd.ryuhgrty.R.id.xrecycle_view);
        }
        throw new AssertionError("no order list shown\n" + app.screen());
    }

    // Resolves the id by its name at run time in the row's own package, so a test can name a row's
    // views as strings.
    static String text(View row, String id) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void theAwaitingReceiptTabListsThatStateAndConfirmingReceiptMovesTheOrderOn() throws Exception {
        AppDriver app = openMarket();
        // The badge count is drawn only after the mine tab has loaded it, so the test waits for
        // "1" before reading it.
        app.click("我的").await(() -> app.screen().contains("[mine_await_receive_num] 1"));
        assertEquals("1", ((TextView) app.find("mine_await_receive_num")).getText().toString());
        // The list fills asynchronously after the tap, so the wait is on the adapter holding
        // exactly the one awaiting-receipt order.
        app.click("mine_await_receive_layout").await(() -> shownList(app).getAdapter().getItemCount() == 1);

        RecyclerView list = shownList(app);
        assertEquals(app.screen(), 1, list.getAdapter().getItemCount());
        // Position 0 has a laid-out view here because the list holds one order and has been drawn.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("待收货", text(row, "order_status_tv"));
        // The summary must match exactly, including the two spaces between the count and the
        // total.
        assertEquals("共2件商品  合计：¥59.80", text(row, "all_num_tv"));

        // The click goes to this row's own button, so it confirms the order shown at position 0.
        row.findViewById(com.afngbd.ryuhgrty.R.id.confirm_get_goods).performClick();
        // idle(300) lets the confirm dialog appear before "确认" is tapped; the success toast shows
        // that the server has answered.
        app.idle(300).click("确认").await(() -> "确认收货成功！".equals(app.lastToast()));
        assertEquals("确认收货成功！", app.lastToast());
        // Order 962's status in the store the app writes to is now "40", so the confirm request
        // reached the server and moved the order on.
        assertEquals("40", StubServer.startShared().store.find("market_orders", "id", "962").get("status").getAsString());
    }

    @Test
    public void anEvaluationIsStoredWithItsTextAndStarsAndCompletesTheOrder() throws Exception {
        AppDriver app = openMarket();
        // idle(1500) lets the mine tab settle before the awaiting-evaluation layout is tapped.
        app.click("我的").idle(1500).click("mine_await_evaluation_layout").await(() -> shownList(app).getAdapter().getItemCount() > 0);
        shownList(app).getLayoutManager().findViewByPosition(0).findViewById(com.afngbd.ryuhgrty.R.id.to_evaluate_tv).performClick();
        // Gives the evaluation screen time to open before its fields are filled.
        app.idle(1500);
        app.type("evaluate_et", "Fine oil");
        ((RatingBar) app.find("ratingBar")).setRating(4);
        // Saving asks for confirmation; the toast shows that the submit was answered.
        app.click("action_save").idle(300).click("确认").await(() -> "提交成功!".equals(app.lastToast()));
        assertEquals("提交成功!", app.lastToast());

        StubServer server = StubServer.startShared();
        List<JsonObject> evaluations = server.store.findAll("market_evaluations", "goods_id", "2002");
        // The last evaluation for goods 2002 is taken as the one just submitted.
        JsonObject evaluation = evaluations.get(evaluations.size() - 1);
        assertEquals("Fine oil", evaluation.get("info").getAsString());
        // The star count set as a float rating of 4 is stored as the string "4".
        assertEquals("4", evaluation.get("star").getAsString());
        // The name is not typed on screen; it comes from the logged-in account.
        assertEquals("Li Ming", evaluation.get("user_name").getAsString());
        // Evaluating moves order 963 to status "50".
        assertEquals("50", server.store.find("market_orders", "id", "963").get("status").getAsString());
    }

    @Test
    public void aGroupBuyIsOrderedAtTheGroupPriceAndOpensAGroupItsBuyerCantJoin() throws Exception {
        AppDriver app = openMarket();
        app.click("tuangou_tv").await(() -> app.screen().matches("(?s).*\\[recycler_view\\] list of [1-9].*"));
        // Opening the first group-buy item shows its group price, 29.00.
        app.row("recycler_view", 0).await(() -> app.screen().contains("[pintuan_price_tv] 29.00"));
        assertEquals("29.00", ((TextView) app.find("pintuan_price_tv")).getText().toString());
        // The order screen's payable amount, 34.00, differs from the 29.00 item price; both
        // figures are checked as shown.
        app.click("pintuan_layout").await(() -> app.screen().contains("[relal_pay_money] ¥ 34.00"));
        assertTrue(app.screen(), app.screen().contains("[relal_pay_money] ¥ 34.00"));
        // Submitting the order leads to a screen whose total repeats the 34.00.
        app.click("action_save_tv").await(() -> app.screen().contains("[total_money_tv] ¥ 34.00"));
        assertTrue(app.screen(), app.screen().contains("[total_money_tv] ¥ 34.00"));

        StubServer server = StubServer.startShared();
        List<JsonObject> orders = server.store.findAll("market_orders", "user_id", "1001");
        // The newest order of user 1001 is the last match.
        JsonObject order = orders.get(orders.size() - 1);
        // The stored item price is the group price, 29.00.
        assertEquals("29.00", order.getAsJsonArray("items").get(0).getAsJsonObject().get("price").getAsString());
        // The order points to the group it opened through group_id.
        JsonObject group = server.store.find("market_groups", "id", order.get("group_id").getAsString());
        assertEquals("1", group.get("per_count").getAsString());

        // Three backs leave the order screens; tapping the first group row shows the group led by
        // the buyer, Li Ming.
        app.back().back().back().row("pintuan_recycle_view", 0).await(() -> app.screen().contains("[user_name_tv] Li Ming"));
        assertTrue(app.screen(), app.screen().contains("[user_name_tv] Li Ming"));
        app.click("action_tv");
        // Joining one's own group is refused with a toast.
        assertEquals("不能参加自己的拼团！", app.lastToast());
    }

    @Test
    public void theGroupBuyListLoadsItsNextPageAtTheEnd() throws Exception {
        StubServer server = StubServer.startShared();
        List<JsonObject> added = new java.util.ArrayList<>();
        // Twelve copies of goods 2005 are added so that the group-buy list spans more than one
        // page.
        for (int i = 0; i < 12; i++) {
            JsonObject goods = server.store.find("market_goods", "id", "2005").deepCopy();
            // The id is removed so the copy is not stored under 2005's id.
            goods.remove("id");
            added.add(server.store.add("market_goods", goods));
        }
        try {
            AppDriver app = openMarket();
            // The first page shows 12 rows.
            app.click("tuangou_tv").await(() -> app.screen().contains("[recycler_view] list of 12 rows"));
            ((RecyclerView) app.find("recycler_view")).scrollToPosition(11);
            // Scrolling to row 11, the last one, reaches the end of the list, which loads the next
            // page and brings one more row, 13 in all.
            app.await(() -> app.screen().contains("[recycler_view] list of 13 rows"));
            assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 13 rows"));
        } finally {
            // The copies are removed even when the test fails, so later tests see the shared store
            // unchanged.
            for (JsonObject goods : added) server.store.remove("market_goods", goods);
        }
    }

    @Test
    public void anOrderCancelAnsweredAfterTheOrdersScreenIsLeftDoesNotCrashTheApp() throws Exception {
        StubServer server = StubServer.startShared();
        // A copy of order 962 with status "10" is added; the awaiting-pay tab then holds exactly
        // this one order.
        JsonObject order = server.store.find("market_orders", "id", "962").deepCopy();
        order.remove("id");
        order.addProperty("status", "10");
        JsonObject added = server.store.add("market_orders", order);
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        try {
            AppDriver app = openMarket();
            // The wait is for exactly one row, the order just added.
            app.click("我的").idle(1500).click("mine_await_pay_layout").await(() -> shownList(app).getAdapter().getItemCount() == 1);
            // the cancel is answered only once the orders screen is left
            server.rule("/market/mobile/order_cancel", heldUntil(left, new StubServer.Reply(200, "{\"status\":\"true\"}".getBytes())));
            // Cancel on the only row; the cancel request is now held by the latch rule.
            shownList(app).getLayoutManager().findViewByPosition(0).findViewById(com.afngbd.ryuhgrty.R.id.cancel_tv).performClick();
            // Confirming sends the cancel, whose answer is held back until the latch is counted
            // down.
            app.idle(300).click("确认");
            leaveThenAnswer(app, left);
        } finally {
            // Counting down again releases a held reply even if the test failed before
            // leaveThenAnswer; on a latch already at zero it does nothing.
            left.countDown();
            // Re-registering the market rules takes order_cancel off the held rule for later
            // tests.
            new stubserver.rules.MarketRules().register(server);
            server.store.remove("market_orders", added);
        }
    }
}
