/*
 * Robolectric tests drive the signed-in app through the fee screens with AppDriver, each opening
 * one module by its label from the home page. Each step that depends on the stub server is
 * followed by await on the rendered screen text or on the stub store, and the assertions then
 * recheck that text with the screen dump as their message. The payment tests wait until an order
 * is in the shared StubServer store and the failure toast has shown, then read the user's orders
 * and check the last one. One test adds bill records to the shared store before it opens the app.
 */
package com.tortenor.property.services;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.maintenance_fee.PayForResultsForPropertyMgmtFree2Activity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeHistoryActivity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeHistoryDetailActivity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePriorChangeActivity;
import com.tortenor.property.activities.maintenance_fee.TheIntegralActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The fee screens around a payment: the paid bills of the house and a bill's items from
 * the property office's service; the prepayment changed from six to twelve months; an exchange
 * voucher taken off the maintenance fee order; a prepayment by bank, declared done, opens the
 * result screen with the order's state as the server reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class FeeHistoryJobTest {

    @Test
    public void paidBillsListAndABillShowsItsItems() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Property fee");
        // The bill's loading dialog closes before a finger can reach the title bar.
        d.await(() -> d.screen().contains("¥232.10") && !d.screen().contains("dialog:"));
        // The title bar entry leads to the paid bills. The wait needs the bill number and both
        // totals, 232.10 and 196.90, before the list is read.
        d.click("XTActionBar/-1").await(() -> d.screen().contains("PJ2026090001") && d.screen().contains("¥232.10") && d.screen().contains("¥196.90"));
        assertEquals(d.screen(), PropertyMgmtFeeHistoryActivity.class, d.current().getClass());
        String bills = d.screen();
        assertTrue(bills, bills.contains("PJ2026090001") && bills.contains("¥232.10") && bills.contains("¥196.90"));

        // Tapping the first row opens that bill's detail. Its date and one item amount show that
        // the detail's own request has answered.
        d.row("recyclerview", 0).await(() -> d.screen().contains("[textView_date] 2026-09-05") && d.screen().contains("¥35.20"));
        assertEquals(d.screen(), PropertyMgmtFeeHistoryDetailActivity.class, d.current().getClass());
        String items = d.screen();
        assertTrue(items, items.contains("[textView_date] 2026-09-05") && items.contains("PJ2026090001"));
        // The items are checked by their labels and by one amount, 35.20.
        assertTrue(items, items.contains("物业费") && items.contains("公摊水电费") && items.contains("¥35.20"));
    }

    @Test
    public void twelveMonthsPrepaymentReplacesSixInTheOrder() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Prepaid fees");
        d.await(() -> d.screen().contains("[textView_price_total] ¥625.90"));
        // Due 232.10, the six coming months 393.80.
        assertTrue(d.screen(), d.screen().contains("[textView_price_total] ¥625.90"));

        // The prior-change screen's twelve-month total of 590.70 comes from its own answer, so it
        // is awaited before linearLayout12 is tapped.
        d.click("linearLayout_prior_change").await(() -> d.screen().contains("[textView12_total] ¥590.70"));
        assertEquals(d.screen(), PropertyMgmtFeePriorChangeActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[textView12_total] ¥590.70"));
        // After picking twelve months and going back, the total is 232.10 due plus 590.70 for
        // twelve months, which gives 822.80 in place of 625.90.
        d.click("linearLayout12").back().await(() -> d.screen().contains("[textView_pay_price_total_change] ¥590.70") && d.screen().contains("[textView_price_total] ¥822.80"));
        String total = d.screen();
        assertTrue(total, total.contains("[textView_pay_price_total_change] ¥590.70") && total.contains("[textView_price_total] ¥822.80"));
        // The store is taken once so the wait below can look up the new order by its amount.
        StubServer.Store store = StubServer.startShared().store;
        // the app's answer (Alipay's stand-in: cancelled) comes before the test ends, not in the next test's looper
        d.click("radioButton_alipay").click("button_ok").await(() -> store.find("feeorders", "amount", "822.80") != null && d.current().getString(com.afngbd.ryuhgrty.R.string.prompt_pay_for_failure).equals(d.lastToast()));
        // The last of the user's orders in the store's list is taken as the one just placed, and
        // its amount must be the twelve-month total.
        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "userid", "1001");
        assertEquals("822.80", orders.get(orders.size() - 1).get("amount").getAsString());
    }

    @Test
    public void prepaymentPointsComeOffTheTotalAndTheOrder() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Prepaid fees");
        // The bill and the points line (its rate and deduction id) both answered.
        d.await(() -> d.screen().contains("[textView_price_total] ¥625.90") && d.screen().contains("[textView_use_point_msg] 100积分抵扣1元") && !d.screen().contains("dialog:"));
        // Ticking the points box and typing 80 recomputes the total on the screen, with no server
        // wait.
        d.click("checkBox_fee_use_point").type("editText_use_point", "80");
        String total = d.screen();
        // At 100 points for 1 yuan, 80 points take 0.80 off, so 625.90 becomes 625.10. The
        // deductible line keeps 625.90, and the message adds the 120 points available.
        assertTrue(total, total.contains("[textView_use_point_msg] 100积分抵扣1元，可用120积分") && total.contains("[textView_price_total] ¥625.10") && total.contains("[textView_price_total_deductible] ¥625.90"));
        StubServer.Store store = StubServer.startShared().store;
        // 80 of the user's 120 points: the stand-in takes 0.80 off the months' 625.90
        d.click("radioButton_alipay").click("button_ok").await(() -> store.find("feeorders", "amount", "625.10") != null && d.current().getString(com.afngbd.ryuhgrty.R.string.prompt_pay_for_failure).equals(d.lastToast()));
        List<JsonObject> orders = store.findAll("feeorders", "userid", "1001");
        assertEquals("625.10", orders.get(orders.size() - 1).get("amount").getAsString());
    }

    @Test
    public void prepaymentByBankDeclaredDoneShowsTheServersUnpaidState() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Prepaid fees");
        d.await(() -> d.screen().contains("[textView_price_total] ¥625.90") && !d.screen().contains("dialog:"));
        // The bank option opens a web page in content_web rather than a payment service, so the
        // wait is for that view.
        d.click("radioButton_abc").click("button_ok").await(() -> d.find("content_web") != null);
        // After leaving the bank page, tapping "支付完成" declares the payment done. The result screen
        // still has to show "支付未完成", the order's state as the server reports it.
        d.back().idle(500).click("支付完成")
                .await(() -> d.current() instanceof PayForResultsForPropertyMgmtFree2Activity && d.screen().contains("[results_type_text] 支付未完成"));
        assertEquals(d.screen(), PayForResultsForPropertyMgmtFree2Activity.class, d.current().getClass());
        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "userid", "1001");
        String result = d.screen();
        // The result screen must also show the order number of the user's last stored order.
        assertTrue(result, result.contains("[results_type_text] 支付未完成") && result.contains(orders.get(orders.size() - 1).get("orderno").getAsString()));
    }

    @Test
    public void chosenVoucherComesOffTheOrder() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Maintenance fee");
        d.await(() -> d.screen().contains("公摊水电费 2026-11") && !d.screen().contains("dialog:"));
        // Ticking both months gives 232.10. The phone must be filled in before affirm_text moves
        // on to the payment screen with its integral_jump entry.
        d.click("物业费 2026-10").click("公摊水电费 2026-11");
        d.type("telephone_num_text", "13800000001").click("affirm_text").await(() -> d.find("integral_jump") != null);
        // The voucher list is filled from the server, so a row count above zero is awaited before
        // a row is picked.
        d.click("integral_jump").await(() -> d.current() instanceof TheIntegralActivity && ((android.widget.AdapterView<?>) d.find("listView")).getCount() > 0);
        assertEquals(d.screen(), TheIntegralActivity.class, d.current().getClass());
        // The third voucher (100 points for 1 yuan) is within the user's 120 points.
        d.row("listView", 2).click("back_btn").await(() -> d.screen().contains("合计：231.10元") && d.screen().contains("使用积分: 100"));
        String pay = d.screen();
        assertTrue(pay, pay.contains("合计：231.10元") && pay.contains("使用积分: 100"));

        StubServer.Store store = StubServer.startShared().store;
        // The order's payamount, 231.10, is 232.10 less the 1 yuan bought by the 100-point
        // voucher. The payment itself ends with the failure toast.
        d.click("pay_for").await(() -> store.find("feeorders", "payamount", "231.10") != null && d.current().getString(com.afngbd.ryuhgrty.R.string.prompt_pay_for_failure).equals(d.lastToast()));
        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "userid", "1001");
        assertEquals("231.10", orders.get(orders.size() - 1).get("payamount").getAsString());
    }

    @Test
    public void aScrolledToPaymentWithNoItemsListsNoneOfAnotherPayments() throws Exception {
        // Seven copies of bill 801 are added with rid 700 to 706 and dated 2026-01-05 to
        // 2026-07-05, since i + 1 stays one digit. Only the January copy, at i = 0, gets an empty
        // goods array.
        StubServer.Store store = StubServer.startShared().store;
        for (int i = 0; i < 7; i++) {
            JsonObject bill = store.find("feehistory", "rid", "801").deepCopy();
            bill.addProperty("rid", String.valueOf(700 + i));
            bill.addProperty("ordertime", "2026-0" + (i + 1) + "-05 10:20:00");
            if (i == 0) bill.add("goods", new JsonArray());
            store.add("feehistory", bill);
        }
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Maintenance fee");
        d.await(() -> d.screen().contains("物业费 2026-10") && !d.screen().contains("dialog:"));
        // The title bar opens the payment history, and the 232.10 total shows the list has loaded.
        d.click("XTActionBar/-1").await(() -> d.screen().contains("总计:232.10元"));
        ListView list = (ListView) d.find("history_listView");
        // a finger scrolls the list down: rows that leave at the top are reused for rows coming in below
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            // The list is scrolled in at most 30 steps of 150 pixels, stopping once the last item
            // is visible. Each idle lets the list lay out the rows it reuses.
            list.scrollListBy(150);
            d.idle(50);
        }
        d.await(() -> d.screen().contains("2026-01-05 10:20:00"));
        View bare = null;
        // Only the rows now attached are searched. The row whose time starts with 2026-01 is the
        // copy without goods, and if several matched, the last one would be kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = (TextView) list.getChildAt(i).findViewById(com.afngbd.ryuhgrty.R.id.history_time_text);
            if (time != null && time.getText().toString().startsWith("2026-01")) bare = list.getChildAt(i);
        }
        assertNotNull(d.screen(), bare);
        // A reused row shown for a payment without goods must hold no item views.
        assertEquals(0, ((ViewGroup) bare.findViewById(com.afngbd.ryuhgrty.R.id.history_propertys_list)).getChildCount());
    }
}
