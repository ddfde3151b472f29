package com.tortenor.property.market;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.core.RealTabHost;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons: a store's coupon received from a product's detail (once only) counts among the
 * buyer's coupons on the mine tab; the mine tab's coupon pages open in the app's web view from the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MarketCouponsJobTest {

    @Test
    public void aStoreCouponIsReceivedOnceAndCountsAmongMyCoupons() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        app.click("receive_coupon_layout")
                .await(() -> app.screen().contains("Fresh Mart 5 off 100") && app.screen().contains("订单满100.00元使用"));
        String coupons = app.screen();
        assertTrue(coupons, coupons.contains("Fresh Mart 5 off 100") && coupons.contains("订单满100.00元使用"));
        app.click("立即领取").await(() -> "领取成功".equals(app.lastToast()));
        assertEquals("领取成功", app.lastToast());
        app.click("立即领取").await(() -> "您已领取过该优惠券".equals(app.lastToast()));
        assertEquals("您已领取过该优惠券", app.lastToast());
        assertNotNull(StubServer.startShared().store.find("market_user_coupons", "coupon_id", "602"));

        app.back().back().click("我的").await(() -> app.screen().contains("[mine_coupon_tv] 2"));
        assertEquals("2", ((TextView) app.find("mine_coupon_tv")).getText().toString());
        // the tab's tap is counted by the module click statistics
        StubServer.Store store = StubServer.startShared().store;
        assertTrue(app.await(() -> store.find("moduleclicks", "moduleid", "mine") != null));
    }

    @Test
    public void theMineTabsCouponPagesOpenFromTheStandInServer() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        app.click("我的").idle(1500).click("mine_coupon_layout").idle(1000);
        assertEquals(app.screen(), BrowserWebViewActivity3.class, app.current().getClass());
        String url = shadowOf(page(app)).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/html/coupon/mycoupon\\.html\\?store_id=\\d+&community_id=11&user_id=1001"));
        // The page is read on a connection of its own: a kept-alive one, closed by the server
        // while idle, would be handed to the app's next request.
        java.net.URLConnection page = new URL(url).openConnection();
        page.setRequestProperty("Connection", "close");
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("getMyCoupon"));
        }

        app.back().click("coupon_center_tv").idle(1000);
        assertTrue(shadowOf(page(app)).getLastLoadedUrl().contains("/html/coupon/couponCenter.html?store_id="));
    }

    private static android.webkit.WebView page(AppDriver app) {
        ViewGroup container = (ViewGroup) app.find("web_container");
        return ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }
}
