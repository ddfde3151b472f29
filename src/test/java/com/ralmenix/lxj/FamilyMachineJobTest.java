/*
 * Drives the owner's indoor-unit and alternate-phone screens through AppDriver after DoorSession's
 * sign-in, then checks both the screen dump and the stub server's stored records. Each action is
 * followed by an await that holds until the expected row count shows and no loading dialog is
 * left.
 */
package com.ralmenix.lxj;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner's indoor units (add, delete) and alternate phones (set, delete, a fixed line added). */
@RunWith(RobolectricTestRunner.class)
public class FamilyMachineJobTest {

    /**
     * Calls the list's long-click listener directly, with no row view and the position as id, then
     * settles so the dialog it opens is on screen; HousingJobTest reuses it.
     */
    static void longClickRow(AppDriver d, String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) d.find(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        d.settle();
    }

    @Test
    public void indoorUnitIsAddedToTheChosenRoomAndDeleted() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.FAMILY_MACHINE);
        assertTrue(d.screen(), d.screen().contains("[lv_matchines] list of 2 rows"));

        d.click("btn_add_machine").click("btn_add");
        // Tapping add before any ID is typed gives the empty-ID toast.
        assertEquals("请输入家庭机设备ID！", d.lastToast());
        d.type("edtTxt_phone", "iu00000000000000000000000000a301");
        d.click("tv_addrs").await(() -> !d.screen().contains("dialog:"));
        // Row 1 of the room picker is the room whose address then shows as 1栋2单元301 and whose
        // serial, GG01-B01-U02-0301, the server stores with the unit.
        d.row("lv_area_room", 1).click("btn_selected");
        assertTrue(d.screen(), d.screen().contains("1栋2单元301"));
        d.click("btn_add").await(() -> d.screen().contains("[lv_matchines] list of 3 rows") && !d.screen().contains("dialog:"));
        assertEquals("操作成功！", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("[lv_matchines] list of 3 rows"));
        // The ID typed in lower case is stored upper-cased: iu…a301 becomes IU…A301.
        JsonObject added = DoorSession.server.store.find("lxj_machines", "subAccount", "IU00000000000000000000000000A301");
        assertEquals("GG01-B01-U02-0301", added.get("householdSerial").getAsString());

        // Position 2 is the unit just added, the third row; confirming unbinds it and the list
        // returns to two rows.
        longClickRow(d, "lv_matchines", 2);
        d.click("positiveButton").await(() -> d.screen().contains("[lv_matchines] list of 2 rows") && !d.screen().contains("dialog:"));
        assertEquals("解绑成功！", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("[lv_matchines] list of 2 rows"));
    }

    @Test
    public void alternatePhoneIsSetToRingAndDeleted() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.ALTERNATE_PHONE);
        assertTrue(d.screen(), d.screen().contains("[lv] list of 2 rows"));
        // After row 1 is tapped, the store has isAllowCall "1" for the landline 010-62345678 and
        // "0" for the mobile 13700000001.
        d.row("lv", 1).await(() -> "操作成功！".equals(d.lastToast()) && !d.screen().contains("dialog:"));
        assertEquals("操作成功！", d.lastToast());
        assertEquals("1", DoorSession.server.store.find("lxj_pstn", "pstn", "010-62345678").get("isAllowCall").getAsString());
        assertEquals("0", DoorSession.server.store.find("lxj_pstn", "pstn", "13700000001").get("isAllowCall").getAsString());

        longClickRow(d, "lv", 0);
        // Picks item 1 of the option list the long click opened, then confirms, leaving one row.
        d.row("listview", 1).click("positiveButton").await(() -> d.screen().contains("[lv] list of 1 rows") && !d.screen().contains("dialog:"));
        assertEquals("备用电话删除成功！", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("[lv] list of 1 rows"));
    }

    @Test
    public void fixedLineTakenByTheNumberDialogIsAdded() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.ALTERNATE_PHONE);
        // The telephone type's number field opens a dialog that takes the area code and the number
        // separately. They come back joined as 0571-88776655, which is stored with type "2".
        d.click("btn_add_alternative").click("rdoBtn_tel").click("tv_number");
        d.type("edtTxt_areaCode", "0571").type("edtTxt_phone", "88776655").click("btn_positive");
        d.type("edt_remark", "办公室").click("btn_add").await(() -> d.screen().contains("[lv] list of 3 rows") && !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("[lv] list of 3 rows") && d.screen().contains("[tv_pstn] 0571-88776655"));
        assertEquals("2", DoorSession.server.store.find("lxj_pstn", "pstn", "0571-88776655").get("type").getAsString());
    }
}
