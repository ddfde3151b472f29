package com.tortenor.property.services;

import android.widget.EditText;
import android.widget.Spinner;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.maintenance_fee.MaintenanceFeeActivity;
import com.tortenor.property.activities.maintenance_fee.MaintenanceFeeHistoryActivity;
import com.tortenor.property.activities.maintenance_fee.MoneyPayActivity;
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
 * The resident opens the maintenance fee, the first house's unpaid months come from the
 * server, two are chosen and totalled, an empty phone is refused, the order is built and paid with
 * Alipay; the payment service answers cancelled, so the order stays unpaid. Another house's bill
 * replaces the first's, and the user's past payments are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class FeeJobTest {

    @Test
    public void chosenMonthsAreTotalledOrderedAndLeftUnpaid() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Maintenance fee");
        d.await(() -> d.screen().contains("物业费 2026-10") && d.screen().contains("公摊水电费 2026-11"));
        assertEquals(d.screen(), MaintenanceFeeActivity.class, d.current().getClass());
        String bill = d.screen();
        assertTrue(bill, bill.contains("物业费 2026-10") && bill.contains("公摊水电费 2026-11"));

        d.click("物业费 2026-10").click("公摊水电费 2026-11");
        assertTrue(d.screen(), d.screen().contains("232.10元"));

        d.type("telephone_num_text", "").click("affirm_text");
        assertEquals(MaintenanceFeeActivity.class, d.current().getClass());
        assertNotNull(((EditText) d.current().findViewById(R.id.telephone_num_text)).getError());

        d.type("telephone_num_text", "13800000001").click("affirm_text").await(() -> d.current() instanceof MoneyPayActivity);
        assertEquals(d.screen(), MoneyPayActivity.class, d.current().getClass());
        // A voucher of more points than the user's 120 is refused; paying without it (unticked) goes on.
        // the voucher list is the server's answer: its rows before the finger (each time the screen opens)
        d.click("integral_jump").await(() -> d.find("listView") != null && ((android.widget.AdapterView<?>) d.find("listView")).getCount() > 0);
        d.row("listView", 0).click("back_btn").click("pay_for");
        assertTrue(d.lastToast(), d.await(() -> "积分不足".equals(d.lastToast())));
        d.click("integral_jump").await(() -> d.find("listView") != null && ((android.widget.AdapterView<?>) d.find("listView")).getCount() > 0);
        d.row("listView", 0).click("back_btn");
        d.click("pay_for").await(() -> d.current().getString(R.string.prompt_pay_for_failure).equals(d.lastToast()));
        assertEquals(d.current().getString(R.string.prompt_pay_for_failure), d.lastToast());

        List<JsonObject> orders = StubServer.startShared().store.findAll("feeorders", "userid", "1001");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("232.10", order.get("amount").getAsString());
        assertEquals("03", order.get("paystatus").getAsString());
    }

    @Test
    public void anotherHousesBillIsTotalledAndPastPaymentsListed() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Maintenance fee");
        // The first house's loading dialog closes before a finger can reach the house list.
        d.await(() -> d.screen().contains("物业费 2026-10") && !d.screen().contains("dialog:"));
        // a pick as on a device: the listener runs once, from layout (robolectric.useRealSpinnerSelection, pom.xml)
        ((Spinner) d.find("house_name_text")).setSelection(1, false);
        d.await(() -> d.screen().contains("[user_id] 3-1-802") && d.screen().contains("物业费 2026-11") && !d.screen().contains("公摊水电费")
                && !d.screen().contains("dialog:"));
        String bill = d.screen();
        assertTrue(bill, bill.contains("[user_id] 3-1-802") && bill.contains("物业费 2026-11") && !bill.contains("公摊水电费"));
        d.click("物业费 2026-11");
        assertTrue(d.screen(), d.screen().contains("合计：360.00元"));

        d.click("XTActionBar/-1").await(() -> d.screen().contains("积分:100 总计:196.90元") && d.screen().contains("总计:232.10元"));
        assertEquals(d.screen(), MaintenanceFeeHistoryActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("积分:100 总计:196.90元") && d.screen().contains("总计:232.10元"));
    }
}
