/*
 * Drives the door-opening module end to end and the Bluetooth key SDK directly, under Robolectric
 * at a fixed screen size. The first two tests start the app through DoorSession, write door,
 * lock-group and lock rows with doorConfiguration, optionally save a DoorGroupSortBean order for
 * the account and area, then open the module and compare indexOf positions in the text of
 * AppDriver.screen() to check order. The first test leaves its saved order stored, so the second
 * empties DoorGroupSortBeanDao before and after its run. The Bluetooth tests cover the user's key
 * list, the button texts and log line left when the SDK refuses, the SDK's error codes and expiry
 * check with no screen, and OpenDoorFragment2 hosted alone in a bare activity.
 */
package com.ralmenix.lxj;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;
import com.dalretec.miaodou.sdk.core.protocol.MDNativeKeyUtil;
import com.ralmenix.lxj.biz.db.bean.DoorGroupSortBean;
import com.ralmenix.lxj.biz.db.bean.DoorGroupSortBeanDao;
import com.ralmenix.lxj.biz.db.helper.DBHelper;
import com.ralmenix.lxj.biz.db.helper.DoorGroupSortHelper;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import com.tortenor.property.activities.opendoor.OpenDoorFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doors of the current area in the order the account gave them; the Bluetooth key up to its checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenDoorJobTest {

    @Test
    public void doorsOfTheCurrentAreaAreListedInTheSavedOrderAndOpened() throws Exception {
        // after the app's own download of the door configuration (the talkback service it starts,
        // when it knows the terminal server): each download it started has reported its end
        AppDriver d = DoorSession.fromAppStartWithConfiguration();
        // Four door groups: three in area GG01 and 南门 in RC02. 东区 is type 2 with empty number,
        // exit and code, and the lock group and locks below hang on it through door_group_id 13.
        DoorSession.doorConfiguration("doorgroup",
                DoorSession.row("name", "北门", "areaSerial", "GG01", "door_group_id", "11", "number", "1", "show", "1",
                        "exit", "0", "type", "1", "sort_id", "1", "code", "1009000"),
                DoorSession.row("name", "1单元", "areaSerial", "GG01", "door_group_id", "12", "number", "1", "show", "1",
                        "exit", "0", "type", "1", "sort_id", "2", "code", "1001010"),
                DoorSession.row("name", "东区", "areaSerial", "GG01", "door_group_id", "13", "number", "", "show", "1",
                        "exit", "", "type", "2", "sort_id", "3", "code", ""),
                DoorSession.row("name", "南门", "areaSerial", "RC02", "door_group_id", "21", "number", "1", "show", "1",
                        "exit", "0", "type", "1", "sort_id", "1", "code", "2009000"));
        // Lock group 31 ties 东区 to its locks; its name is the title the door-group dialog is
        // expected to show.
        DoorSession.doorConfiguration("lockgroup",
                DoorSession.row("name", "东区大门", "show", "1", "type", "2", "door_group_id", "13", "lock_group_id", "31"));
        // Two locks of group 31 with the same code, differing in number and exit (0 and 1); the
        // dialog is expected to show one button for each, 进 and 出.
        DoorSession.doorConfiguration("lock",
                DoorSession.row("name", "东区进", "number", "1", "exit", "0", "code", "1003001", "show", "1",
                        "lock_group_id", "31", "door_group_id", "13"),
                DoorSession.row("name", "东区出", "number", "2", "exit", "1", "code", "1003001", "show", "1",
                        "lock_group_id", "31", "door_group_id", "13"));

        // the order a drag saved for this account and area
        DoorGroupSortBean order = new DoorGroupSortBean();
        order.setAccount("lxj13800000001");
        order.setAreaSerial("GG01");
        // The ids are sort_id values, not door_group_id values: 2, 3, 1 name 1单元, 东区, 北门, the
        // order checked after the module is reopened.
        order.setSortIds(Arrays.asList("2", "3", "1"));

        DoorSession.openModule(d, "Open door");
        String screen = d.screen();
        assertTrue(screen, screen.contains("[base_title_center] Green Garden"));
        // Only the current area's doors are listed: three GG01 rows and no RC02 door, under the
        // area's name as title.
        assertTrue(screen, screen.contains("[dynamic_grid] list of 3 rows") && !screen.contains("南门"));
        // With no saved order, 东区 comes before 北门 and 北门 before 1单元, so the order saved below
        // visibly changes the list.
        assertTrue(screen, screen.indexOf("东区") < screen.indexOf("北门") && screen.indexOf("北门") < screen.indexOf("1单元"));
        // The module is left before the order is saved and opened again after, so its list is
        // built anew once the order exists.
        d.back();
        DoorGroupSortHelper.insert(order);
        DoorSession.openModule(d, "Open door");
        screen = d.screen();
        assertTrue(screen, screen.indexOf("1单元") < screen.indexOf("东区") && screen.indexOf("东区") < screen.indexOf("北门"));

        // Row 1, counted from zero, is 东区 in the saved order; tapping this type-2 group shows
        // DoorGroupDialog.
        d.row("dynamic_grid", 1);
        screen = d.screen();
        assertTrue(screen, screen.contains("dialog: DoorGroupDialog") && screen.contains("[tv_title] 东区大门"));
        assertTrue(screen, screen.contains("[btn_enter] 进") && screen.contains("[btn_out] 出"));

        // Back closes the dialog; tapping the title opens the area list, and its row 1 switches
        // the grid to River Court's one door.
        d.back().click("base_title_center").row("lv_area", 1);
        screen = d.screen();
        assertTrue(screen, screen.contains("[base_title_center] River Court"));
        assertTrue(screen, screen.contains("[dynamic_grid] list of 1 rows") && screen.contains("南门"));
    }

    @Test
    public void doorsAddedAfterTheOrderWasSavedAreListedAfterIt() throws Exception {
        AppDriver d = DoorSession.fromAppStartWithConfiguration();
        // Here 东区 is type 1, and its sort_id 3 is absent from the order saved below.
        DoorSession.doorConfiguration("doorgroup",
                DoorSession.row("name", "北门", "areaSerial", "GG01", "door_group_id", "11", "number", "1", "show", "1",
                        "exit", "0", "type", "1", "sort_id", "1", "code", "1009000"),
                DoorSession.row("name", "东区", "areaSerial", "GG01", "door_group_id", "13", "number", "", "show", "1",
                        "exit", "", "type", "1", "sort_id", "3", "code", ""));
        DoorSession.doorConfiguration("lock",
                DoorSession.row("name", "东区进", "number", "1", "exit", "0", "code", "1003001", "show", "1",
                        "lock_group_id", "", "door_group_id", "13"));
        // the order a drag saved before 东区 was added
        DoorGroupSortBeanDao orders = DBHelper.getDBSession().getDoorGroupSortBeanDao();
        // Cleared first so that only the order inserted here is stored; the first test saves one
        // for the same account and area without removing it.
        orders.deleteAll();
        DoorGroupSortBean order = new DoorGroupSortBean();
        order.setAccount("lxj13800000001");
        order.setAreaSerial("GG01");
        order.setSortIds(Arrays.asList("1"));
        DoorGroupSortHelper.insert(order);
        try {
            DoorSession.openModule(d, "Open door");
            String screen = d.screen();
            // 北门, named in the saved order, comes first; 东区, whose id the order lacks, follows it.
            assertTrue(screen, screen.contains("[dynamic_grid] list of 2 rows") && screen.indexOf("北门") < screen.indexOf("东区"));
            // a tap asks to open 东区's lock (this session has not registered with the SIP stand-in)
            d.row("dynamic_grid", 1);
            // The tap's failure is shown as a toast, whose text lastToast reads back.
            assertEquals("网络连接异常", d.lastToast());
        } finally {
            // Removed in finally so the order does not outlive this test even when an assertion
            // fails.
            orders.deleteAll();
        }
    }

    @Test
    public void bluetoothKeyModuleShowsTheSdksRefusalWithoutAnAppKey() throws Exception {
        AppDriver d = DoorSession.fromAppStart();
        // Waits until the module list has items and no dialog covers it, so the next click can
        // find the Bluetooth key entry.
        d.click("全部").await(() -> ((RecyclerView) d.find("recycler_view")).getAdapter().getItemCount() > 0 && !d.screen().contains("dialog:"));
        d.click("Bluetooth key").await(() -> d.screen().contains("[tv_door_name] 1单元") && !d.screen().contains("dialog:"));
        String screen = d.screen();
        // the user's keys in the current community, as the server holds them
        assertTrue(screen, screen.contains("[tv_door_name] 北门") && screen.contains("[tv_door_name] 1单元") && !screen.contains("南门"));

        // the button's states last shorter than the driver's settling: the texts it showed are kept
        final StringBuilder shown = new StringBuilder();
        ((TextView) d.find("btn_open_door")).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text the button takes is appended in brackets, so the whole sequence can be
                // checked after the driver settles.
                shown.append('[').append(s).append(']');
            }
        });
        // Done once the failure text has appeared and the button's last text is 开门 again.
        d.click("开门").await(() -> shown.toString().contains("[开门失败]") && shown.toString().endsWith("[开门]"));
        // no app key in the manifest: the SDK refuses, the button shows the failure, then is ready again
        assertTrue(shown.toString(), shown.toString().contains("[开门失败]") && shown.toString().endsWith("[开门]"));
        assertFalse(d.screen(), d.screen().contains("已打开"));
        boolean refused = false;
        // Scans every log entry Robolectric captured for the SDK's exact refusal message; any
        // match sets the flag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) refused |= "APP_KEY can not be empty".equals(item.msg);
        assertTrue(refused);
    }

    @Test
    public void bluetoothKeyIsRefusedWithoutTheAppKeyAndAfterItsExpiry() {
        // Slot 0 receives the mode of the latest callback, slot 1 the error code of the latest
        // onError; an array lets the anonymous listener write what the test reads.
        final int[] error = new int[2];
        MiaodouKeyAgent.init(RuntimeEnvironment.getApplication());
        MiaodouKeyAgent.setMDActionListener(new MDActionListener() {
            @Override
            public void findAvaliableKey(MDVirtualKey key) {
            }

            @Override
            public void onComplete(int mode, MDVirtualKey key) {
                error[0] = mode;
            }

            @Override
            public void onError(int mode, int errorCode) {
                error[0] = mode;
                error[1] = errorCode;
            }
        });
        MDVirtualKey key = MiaodouKeyAgent.makeVirtualKey(RuntimeEnvironment.getApplication(), "1001", "北门", "GG01",
                "K0000301&#20991231&#SK_BLZX_01&#x&#y&#A1B2C3D4E5F6");
        // the key's order number comes from the native library
        assertEquals("K000030120991231", key.id2);
        MiaodouKeyAgent.openDoor(key);
        // Read right after openDoor returns with no idling, so the listener has already been
        // called by then.
        assertEquals(1008, error[0]);
        assertEquals(-1000, error[1]);

        // isDelay is false for the key as made and true once its time field is overwritten with
        // the value below.
        assertFalse(MDNativeKeyUtil.isDelay(key));
        key.time = "20200101";
        assertTrue(MDNativeKeyUtil.isDelay(key));
    }

    @Test
    public void aKeyListMadeFromTheUsersVirtualKeysShowsTheirDoors() {
        // A key with only its name set is enough for the fragment to show its row.
        MDVirtualKey key = new MDVirtualKey();
        key.name = "北门";
        ArrayList<MDVirtualKey> keys = new ArrayList<>(Arrays.asList(key));
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // commitNow adds the framework fragment at once; idling the main looper then lets its list
        // bind the row before the text is read.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, OpenDoorFragment2.newInstance(keys)).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("北门", ((TextView) host.findViewById(com.afngbd.ryuhgrty.R.id.tv_door_name)).getText().toString());
    }
}
