package com.tortenor.property.services;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.maintenance_fee.PayForResultsActivity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeActivity;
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
 * The property fee screen: another house is chosen, its bill comes from the property
 * office's service, more points than held are cut to those held (100 to a yuan) and the payment
 * order, left unpaid by the payment service, carries the bill less the points. A bank payment
 * declared done opens the result screen, which shows the server's state of the order: unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class PropertyFeeJobTest {

    @Test
    public void chosenHousesBillLessPointsIsOrderedUnpaid() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Property fee");
        d.await(() -> d.screen().contains("¥232.10"));
        assertEquals(d.screen(), PropertyMgmtFeeActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("¥232.10"));

        d.click("relativeLayout_community").row("select_dialog_listview", 1)
                .await(() -> d.screen().contains("[textView_room] 3-1-802") && d.screen().contains("¥360.00"));
        String bill = d.screen();
        assertTrue(bill, bill.contains("[textView_room] 3-1-802") && bill.contains("¥360.00"));

        // More points than the user holds are cut to the 120 held.
        d.click("checkBox_fee_use_point").type("editText_use_point", "150");
        assertTrue(d.screen(), d.screen().contains("[editText_use_point] 120"));
        assertTrue(d.screen(), d.screen().contains("[textView_price_total] ¥358.80"));
        d.click("radioButton_alipay").click("button_ok").await(() -> d.current().getString(R.string.prompt_pay_for_failure).equals(d.lastToast()));
        assertEquals(d.current().getString(R.string.prompt_pay_for_failure), d.lastToast());

        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "houseid", "502");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("358.80", order.get("amount").getAsString());
        assertEquals("03", order.get("paystatus").getAsString());

        // WeChat: the app reads the prepay fields its order's payurl holds; WeChat's stand-in
        // answers cancelled to the pay result screen, and the order stays unpaid.
        StringBuilder seen = new StringBuilder();
        d.click("radioButton_wechat").click("button_ok");
        assertTrue(seen.toString(), d.await(() -> seen.append(d.screen()).indexOf("started: WXPayEntryActivity") >= 0));
        orders = StubServer.startShared().store.findAll("feeorders", "houseid", "502");
        assertEquals("wechat", orders.get(orders.size() - 1).get("paytype").getAsString());
        assertEquals("03", orders.get(orders.size() - 1).get("paystatus").getAsString());
    }

    @Test
    public void onePointDigitComesOffTheTotalShownAndOrdered() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Property fee");
        d.await(() -> d.screen().contains("¥232.10") && !d.screen().contains("dialog:"));
        // 5 points, 100 to a yuan: 0.05 off the bill, on screen and in the order alike.
        d.click("checkBox_fee_use_point").type("editText_use_point", "5");
        assertTrue(d.screen(), d.screen().contains("[textView_price_total] ¥232.05"));
        StubServer.Store store = StubServer.startShared().store;
        d.click("radioButton_alipay").click("button_ok").await(() -> store.find("feeorders", "amount", "232.05") != null && d.current().getString(R.string.prompt_pay_for_failure).equals(d.lastToast()));
        List<JsonObject> orders = store.findAll("feeorders", "houseid", "501");
        assertEquals("232.05", orders.get(orders.size() - 1).get("amount").getAsString());
    }

    @Test
    public void bankPaymentDeclaredDoneShowsTheOrderUnpaid() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Property fee");
        d.await(() -> d.screen().contains("¥232.10") && !d.screen().contains("dialog:"));
        d.click("radioButton_abc").click("button_ok").await(() -> d.find("content_web") != null);
        // the bank's page is asked of the stand-in server, at its port
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) d.find("content_web")).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:" + StubServer.startShared().port() + "/pay/abc?orderno="));
        // The bank's page comes back; the user says the payment is done.
        d.back().idle(500).click("支付完成").await(() -> d.current() instanceof PayForResultsActivity && d.screen().contains("[results_type_text] 支付未完成"));
        assertEquals(d.screen(), PayForResultsActivity.class, d.current().getClass());
        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "houseid", "501");
        String orderno = orders.get(orders.size() - 1).get("orderno").getAsString();
        String result = d.screen();
        assertTrue(result, result.contains("[results_type_text] 支付未完成") && result.contains(orderno));
    }
}
