/*
 * Drives the signed-in app into modules picked by name from the home grid and checks the activity
 * shown, the screen's text and the URLs its web views last loaded. Each test signs in anew through
 * CommunitySession, then opens its module with openModule. A page's JavaScript is replayed by
 * looking up the bridge object the shadowed WebView registered and invoking its handler by
 * reflection, then idling so the work it posts can run. Data comes from the shared StubServer's
 * store, the same store the server's handlers read and write, and a test that adds records removes
 * them in finally.
 */
package com.tortenor.property.community;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.BannerWebViewActivity;
import com.tortenor.property.activities.common.BrowserWebViewActivity2;
import com.tortenor.property.activities.common.PicketWebViewActivity;
import com.tortenor.property.activities.common.Repair2WebViewActivity;
import com.tortenor.property.activities.common.WebViewX5Activity;
import com.tortenor.property.activities.common.WebViewX5_2Activity;
import com.tortenor.property.activities.consultant.EstateCommentsListActivity;
import com.tortenor.property.activities.encyclopedia.EncyclopediaDetailActivity;
import com.tortenor.property.activities.jingdong.JingdongWebViewActivity;
import com.tortenor.property.activities.lottery.LotteryActivity;
import com.tortenor.property.activities.mine.LotteryListActivity;
import com.tortenor.property.activities.repairthird.RepairHistoryThirdActivity;
import com.tortenor.property.activities.third_party.ThirdPartyActivity;
import com.tortenor.property.activities.third_party.ThirdPartyWebActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A consultant's comments; partner services and the partner shop; the lottery page; web module pages (estate guide and the pages its links open, repair desk, visitor parking); the Jingdong page. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantAndWebPagesJobTest {

    @Test
    public void aConsultantsCommentListShowsTheNewComment() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The consultant's detail loads after the screen opens, so the wait on the seeded name
        // keeps the comment button from being tapped before the page holds its data.
        CommunitySession.openModule(d, "Consultant").await(() -> d.screen().contains("[textView_name] Qian Hao"));
        // The shared store is what the server answers from, so the test can look up the comment
        // the app sent without going through the app.
        stubserver.StubServer.Store store = stubserver.StubServer.startShared().store;
        // Tapping evaluate_text sends the comment; the wait only ends once the store holds a
        // record whose sconent equals the typed title, so the list opened next already includes
        // it.
        d.click("button_comment").type("evaluate_title", "Booked my viewing fast").click("evaluate_text")
                .await(() -> store.find("consultantcomments", "sconent", "Booked my viewing fast") != null);
        // Two rows are expected: the seeded comment plus the one just sent.
        d.click("textView_comments_more")
                .await(() -> d.screen().contains("[recyclerview] list of 2 rows") && d.screen().contains("Booked my viewing fast"));
        assertEquals(EstateCommentsListActivity.class, d.current().getClass());
        String comments = d.screen();
        assertTrue(comments, comments.contains("[recyclerview] list of 2 rows"));
        assertTrue(comments, comments.contains("Booked my viewing fast"));
        assertTrue(comments, comments.contains("Very clear answers."));
    }

    @Test
    public void loadingMorePastTheLastCommentKeepsTheList() throws Exception {
        stubserver.StubServer.Store store = stubserver.StubServer.startShared().store;
        List<JsonObject> added = new ArrayList<>();
        // Each of the twenty copies keeps the seeded comment's staffid but gets a new rid and its
        // own text, so the consultant gains twenty comments.
        for (int i = 0; i < 20; i++) {
            JsonObject c = store.find("consultantcomments", "rid", "1311").deepCopy();
            c.addProperty("rid", store.newId());
            c.addProperty("sconent", "Comment " + i);
            added.add(store.add("consultantcomments", c));
        }
        try {
            // The total is read from the store rather than written in, so it stays right whatever
            // the seed holds.
            int total = store.findAll("consultantcomments", "staffid", "1301").size(); // more than one page of 20
            AppDriver d = CommunitySession.signedIn();
            CommunitySession.openModule(d, "Consultant").await(() -> d.screen().contains("[textView_name] Qian Hao"));
            // Exactly 20 rows means the first page alone has arrived.
            d.click("textView_comments_more").await(() -> d.find("recyclerview") != null && ((RecyclerView) d.find("recyclerview")).getAdapter().getItemCount() == 20);
            RecyclerView list = (RecyclerView) d.find("recyclerview");
            // Scrolling to the last row and then reporting an idle scroll state directly is what
            // makes the list ask for its next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            d.idle(100);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // The second page brings the remaining comments, so the count reaches the store's
            // total.
            d.await(() -> list.getAdapter().getItemCount() == total);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            d.idle(100);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the next page is empty
            // The wait gives an answer to the empty page time to arrive; the count must neither
            // drop nor grow from it.
            d.idle(2000);
            assertEquals(total, list.getAdapter().getItemCount());
        } finally {
            // Removal runs even when an assertion fails, so the tests that share the store see
            // only the seeded comments.
            for (JsonObject c : added) store.remove("consultantcomments", c);
        }
    }

    @Test
    public void partnerServicesListTheServersTypesAndTheShopLogsTheUserIn() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // Three rows in the grid are the partner types the server lists.
        CommunitySession.openModule(d, "Partners").await(() -> d.screen().contains("[gridView_third_party] list of 3 rows"));
        assertEquals(ThirdPartyActivity.class, d.current().getClass());
        String types = d.screen();
        assertTrue(types, types.contains("[gridView_third_party] list of 3 rows"));
        assertTrue(types, types.contains("[category_item] Laundry"));

        // Two backs leave the partner page and the module list, returning to the home grid, where
        // openModule starts.
        d.back().back();
        CommunitySession.openModule(d, "Partner shop");
        assertEquals(ThirdPartyWebActivity.class, d.current().getClass());
        String url = shadowOf((WebView) d.find("content_web")).getLastLoadedUrl();
        String token = RedSunApplication.getInstance().getCurrentUser().getToken();
        // The URL must carry the user's phone as username and fromid=2 and end with the token the
        // sign-in stored on the current user.
        assertTrue(url, url.contains("&username=13800000001&fromid=2&") && url.endsWith("&token=" + token));
    }

    @Test
    public void theLotteryPageSpendsPointsAndItsHistoryListsTheDraws() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Lucky draw");
        assertEquals(LotteryActivity.class, d.current().getClass());
        WebView page = (WebView) d.find("content_web");
        String url = shadowOf(page).getLastLoadedUrl();
        // The port is matched by \d+ because the stub server's port is not fixed; 11 and 1001 are
        // the signed-in user's community and user ids.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/html/lottery\\.do\\?communityid=11&userid=1001"));

        // the page's draw button, as its script calls the app's bridge
        Object bridge = shadowOf(page).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = bridge.getClass().getDeclaredMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // getDeclaredMethod with setAccessible reaches callHandler even if it is not public; the
        // payload spends 10 points and adds 5, and the two asserts read the user's balances after
        // both.
        call.invoke(bridge, "jsToMobileIntegralCallBack", "{\"usenum\":10,\"addnum\":5}", "");
        d.idle(100);
        assertEquals("115", RedSunApplication.getInstance().getCurrentUser().getIntegralnum());
        assertEquals("325", RedSunApplication.getInstance().getCurrentUser().getIntegraltotal());

        // The wait on a seeded draw's title keeps the check from running before the history list
        // has loaded.
        d.click("lottery_history_btn").await(() -> d.screen().contains("Spring fair draw"));
        assertEquals(LotteryListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Spring fair draw"));
    }

    @Test
    public void aWebModulesPageLinksOpenAnArticleAFullPageAndTheParkingPage() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Estate guide");
        assertEquals(WebViewX5Activity.class, d.current().getClass());
        // The X5 view is the first child of web_container; getView returns the Android WebView
        // that Robolectric shadows.
        WebView page = ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) d.find("web_container")).getChildAt(0)).getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/html/estate-guide\\.html\\?community_id=11&user_id=1001"));
        String site = url.substring(0, url.indexOf("/html/"));

        // the page's links, as its script calls the app's bridge
        link(d, page, "{\"method\":\"1018\",\"kind\":\"1\",\"id\":\"1401\"}");
        // The article is written into its view with loadDataWithBaseURL rather than loaded by URL,
        // so the wait is on that call's last data.
        d.await(() -> d.find("content_web") != null && shadowOf((WebView) d.find("content_web")).getLastLoadDataWithBaseURL() != null);
        assertEquals(EncyclopediaDetailActivity.class, d.current().getClass());
        assertTrue(shadowOf((WebView) d.find("content_web")).getLastLoadDataWithBaseURL().data.contains("pick the house and pay"));

        // The guide's view survives in the back stack, so page still reaches the same bridge for
        // the next link.
        d.back();
        // For method 1012 the full page adds communityid and userid to the URL in the id, names
        // that differ from the guide's own community_id and user_id.
        link(d, page, "{\"method\":\"1012\",\"kind\":\"1\",\"id\":\"" + site + "/html/estate-guide.html\"}");
        assertEquals(BannerWebViewActivity.class, d.current().getClass());
        WebView full = ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) d.find("web_container")).getChildAt(0)).getView();
        assertEquals(site + "/html/estate-guide.html?communityid=11&userid=1001", shadowOf(full).getLastLoadedUrl());

        d.back();
        // The id already ends in "?", so the parking page's URL is that id followed directly by
        // userid=1001.
        link(d, page, "{\"method\":\"1023\",\"kind\":\"1\",\"id\":\"" + site + "/html/parking.html?\"}");
        assertEquals(PicketWebViewActivity.class, d.current().getClass());
        assertEquals(site + "/html/parking.html?userid=1001", shadowOf((WebView) d.find("content_web")).getLastLoadedUrl());
    }

    /**
     * Fires one link as the guide page's script would, through its bridge's jsToMobileCallBack
     * handler, then idles 500 ms so the activity the link starts is current.
     */
    private static void link(AppDriver d, WebView page, String drill) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = bridge.getClass().getDeclaredMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "jsToMobileCallBack", drill, "");
        d.idle(500);
    }

    @Test
    public void theRepairDeskAndVisitorParkingPagesCarryTheUsersDetails() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Repair desk");
        assertEquals(Repair2WebViewActivity.class, d.current().getClass());
        String url = shadowOf((WebView) d.find("webview")).getLastLoadedUrl();
        String token = RedSunApplication.getInstance().getCurrentUser().getToken();
        // The desk's URL must carry the platform, the signed-in token, the community and user ids
        // and revid, in that order.
        assertTrue(url, url.endsWith("/html/repair-desk.html?platform=2&token=" + token + "&community_id=11&user_id=1001&revid=1,2"));
        // Either seeded repair counts as shown, since how many rows render depends on the screen's
        // height.
        d.click("XTActionBar/-1").await(() -> d.screen().contains("Kitchen tap is leaking.") || d.screen().contains("Noise from the car park at night."));
        assertEquals(RepairHistoryThirdActivity.class, d.current().getClass());
        String history = d.screen(); // the house's repairs, as many rows as the screen's height shows
        assertTrue(history, history.contains("Kitchen tap is leaking.") || history.contains("Noise from the car park at night."));

        // Three backs leave the history, the desk and the module list, returning to the home grid.
        d.back().back().back();
        CommunitySession.openModule(d, "Visitor parking");
        assertEquals(BrowserWebViewActivity2.class, d.current().getClass());
        url = shadowOf((WebView) d.find("content_web")).getLastLoadedUrl();
        // signed with the MD5 of the user's fields and the page's key
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("user_id=1001&phone=13800000001&community_id=11&key=YOUR_SIGN_KEY".getBytes("UTF-8"));
        assertTrue(url, url.endsWith("/html/visitor/to_intelligentParing.html?user_id=1001&community_id=11&phone=13800000001&sign="
                + String.format("%032x", new java.math.BigInteger(1, md5))));
    }

    @Test
    public void theJingdongPageLogsOutWhenLeft() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Jingdong");
        assertEquals(JingdongWebViewActivity.class, d.current().getClass());
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) d.find("web_container")).getChildAt(0);
        // Leaving the shop page is what makes it load the logout page, so the view is captured
        // before back.
        d.back();
        assertTrue(d.current().getClass() != JingdongWebViewActivity.class);
        // The logout load lands in the view captured before back.
        assertEquals("http://shop.example/wap/tmpl/logout.html", shadowOf(page.getView()).getLastLoadedUrl());
    }

    @Test
    public void theJingdongPageShowsItsPayResultPageAfterAWechatPayment() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Jingdong");
        android.app.Activity shop = d.current();
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) d.find("web_container")).getChildAt(0);
        // the page's pay button: WeChat (the stand-in) answers "cancelled", the shop's own screen shows the page's failure address
        Object bridge = shadowOf(page.getView()).getJavascriptInterface("RedSun");
        // getMethod suffices here, as wechatPay is called as a public method; its arguments are
        // the order's JSON, the success URL and the failure URL.
        bridge.getClass().getMethod("wechatPay", String.class, String.class, String.class).invoke(bridge,
                "{\"partnerid\":\"1\",\"prepayid\":\"p1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}",
                "http://shop.example/wap/tmpl/pay_ok.html", "http://shop.example/wap/tmpl/pay_fail.html");
        d.idle(500);
        // The payment ends on the shop's own activity, with its view showing the failure URL
        // rather than a new screen.
        assertTrue(d.current() == shop);
        assertEquals("http://shop.example/wap/tmpl/pay_fail.html", shadowOf(page.getView()).getLastLoadedUrl());
    }

    @Test
    public void theSecondX5PagesLaunchIntentOpensThatPage() {
        // Only the intent that makeIntent builds is checked; no activity is started.
        android.content.Intent intent = WebViewX5_2Activity.makeIntent(org.robolectric.RuntimeEnvironment.getApplication(), "Guide", "http://127.0.0.1/html/estate-guide.html");
        assertEquals(WebViewX5_2Activity.class.getName(), intent.getComponent().getClassName());
    }
}
