package com.ralmenix.lxj;

import com.google.gson.JsonObject;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: housing: the bound rooms, binding the rooms of an owner's phone, unbinding a room. */
@RunWith(RobolectricTestRunner.class)
public class HousingJobTest {

    private static String sent(String collection, String phone) {
        return DoorSession.server.store.find(collection, "phone", phone).get("code").getAsString();
    }

    private static boolean bound(String serial) {
        StubServer.Store store = DoorSession.server.store;
        List<JsonObject> bindings = store.findAll("lxj_bindings", "householdSerial", serial);
        for (JsonObject b : bindings) {
            if ("lxj13800000001".equals(b.get("userAccount").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void roomsOfAnOwnersPhoneAreBoundAndARoomIsUnbound() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.HOUSING_MANAGER);
        String screen = d.screen();
        assertTrue(screen, screen.contains("[lv_datas] list of 2 rows"));
        assertTrue(screen, screen.contains("1栋2单元301") && screen.contains("3栋1单元802"));

        d.click("btn_bound").click("手机号绑定");
        d.click("btn_verify_code");
        assertEquals("手机号码不能为空", d.lastToast());
        d.type("edt_verify_phone", "13800000002").click("btn_verify_code");
        d.type("editText", sent("lxj_pictures", "13800000002")).click("btn_confirm");
        assertTrue(d.screen(), d.screen().contains("验证码已发送"));
        d.type("edt_verify_code", sent("lxj_codes", "13800000002")).click("btn_ok");
        assertEquals("绑定成功", d.lastToast());
        assertTrue(bound("RC02-B05-U02-1201"));

        FamilyMachineJobTest.longClickRow(d, "lv_datas", 1);
        d.click("positiveButton");
        d.type("edt_verify_phone", "13800000001").click("btn_verify_code");
        d.type("editText", sent("lxj_pictures", "13800000001")).click("btn_confirm");
        d.type("edt_verify_code", sent("lxj_codes", "13800000001")).click("btn_ok");
        assertTrue(d.screen(), d.screen().contains("activity: com.ralmenix.lxj.ui.activity.HousingManagerActivity"));
        assertTrue(!bound("RC02-B03-U01-0802"));
    }
}
