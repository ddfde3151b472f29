/*
 * Exercises the talkback record list and the monitoring list through AppDriver, and the recording
 * of station calls. callRecord writes DoorRecord rows straight into DoorRecordDao, after which
 * settle lets the open screen show them; deletions are checked on screen and by querying the DAO.
 * The call test registers SIP, rings and hangs up through DoorStation, and follows the current
 * activity from the record screen to SipCallActivity and back. The monitoring test signs in before
 * writing the door-number configuration and expects only the current area's stations, ordered by
 * orderValue.
 */
package com.ralmenix.lxj;

import android.app.Activity;

import com.ralmenix.lxj.biz.db.DoorRecordDao;
import com.ralmenix.lxj.biz.db.bean.DoorRecord;
import com.ralmenix.lxj.ui.ViewController;
import com.ralmenix.lxj.ui.activity.TalkbackRecordActivity;
import com.ralmenix.vdoor.activity.SipCallActivity;
import com.seldeto.hlsip.DoorStation;
import com.seldeto.hlsip.listener.SipManager;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Talkback records (listed by answered/missed, deleted; a door station's calls recorded)
 * and the door stations to monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkbackRecordJobTest {

    /** A call record as the door server's call-record push (type 1010014) stores it. */
    private static void callRecord(String terminal, String isAnswer, String time) {
        DoorRecord record = new DoorRecord();
        record.setAreaName("Green Garden");
        record.setTerminalName(terminal);
        record.setIsAnswer(isAnswer);
        // Status takes the same value as isAnswer: "1" for an answered call and "0" for a missed
        // one, as the tests pass them.
        record.setStatus(isAnswer);
        record.setDuration("65");
        record.setCallTime(time);
        record.setAnswerAccount("");
        // Stored through the DAO, not the screen, so tests call settle before reading the list.
        DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).insertRecord(record);
    }

    @Test
    public void recordsAreListedAndTheSelectedOnesDeleted() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.TALKBACK_RECORD);
        // The empty-list text shows before any record exists.
        assertTrue(d.screen(), d.screen().contains("暂无通话记录"));
        callRecord("1号门口机", "1", "2026-12-14 08:30");
        callRecord("2号门口机", "0", "2026-12-14 09:10");
        callRecord("北门", "1", "2026-12-14 10:00");
        d.settle();
        String screen = d.screen();
        assertTrue(screen, screen.contains("[list_view] list of 3 rows"));
        // A row joins area name and terminal name with no space, and the missed call brings the
        // text 未接来电.
        assertTrue(screen, screen.contains("Green Garden2号门口机") && screen.contains("未接来电"));

        // Edit mode, select all, delete: afterwards the DAO query with an empty argument returns
        // nothing and the empty text is back.
        d.click("编辑").click("chk_choise_all").click("tv_delete");
        assertEquals(0, DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).queryRecord("").size());
        assertTrue(d.screen(), d.screen().contains("暂无通话记录"));
    }

    @Test
    public void selectedRecordsAreDeletedAfterTheScreenIsRecreated() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.TALKBACK_RECORD);
        callRecord("1号门口机", "1", "2026-12-14 08:30");
        d.settle();
        // the screen is rebuilt with its saved state, as when the device is turned
        List<ActivityController<? extends Activity>> stack = ReflectionHelpers.getField(d, "stack");
        // The driver's private activity stack is read by reflection; its last controller holds the
        // top activity, which recreate destroys and builds again with its saved state.
        stack.get(stack.size() - 1).recreate();
        d.settle();
        assertTrue(d.screen(), d.screen().contains("[list_view] list of 1 rows"));

        // Deleting after recreation checks that the rebuilt screen's edit and select-all controls
        // still act on the stored record.
        d.click("编辑").click("chk_choise_all").click("tv_delete");
        assertEquals(0, DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).queryRecord("").size());
    }

    @Test
    public void stationCallsAreRecordedAnsweredOrMissed() throws Exception {
        DoorSession.talkback();
        AppDriver d = DoorSession.enter(ViewController.ViewType.TALKBACK_RECORD);
        assertTrue("registered with the SIP stand-in", d.await(() -> SipManager.getInstance().isLogin()));
        // ring returns the call's handle, which hangUp uses to end that same call from the station
        // side before it is answered.
        int missed = DoorStation.ring("1009000");
        d.await(() -> d.current() instanceof SipCallActivity);
        DoorStation.hangUp(missed);
        // Back on the record screen, the missed call is listed under its configured terminal name.
        d.await(() -> d.current() instanceof TalkbackRecordActivity && d.screen().contains("Green GardenMain gate"));
        DoorStation.ring("1001010");
        d.await(() -> d.current() instanceof SipCallActivity);
        // Answering with video and waiting for the hang-up button makes the second call an
        // answered one.
        d.click("btn_answer_video").await(() -> d.find("tv_hang_up") != null);
        d.click("tv_hang_up").await(() -> d.screen().contains("Green GardenBuilding 1 Unit 1 door"));
        String screen = d.screen();
        // The newer, answered call is listed above the missed one, with 通话 and 未接来电 both on
        // screen.
        assertTrue(screen, screen.indexOf("Green GardenBuilding 1 Unit 1 door") < screen.indexOf("Green GardenMain gate")
                && screen.contains("通话") && screen.contains("未接来电"));
        // (each earlier test's Application added the module's SIP listener to this process's one
        // SIP stack too, so a pushed record may be stored more than once here)
        DoorRecordDao records = DoorRecordDao.getInstance(RuntimeEnvironment.getApplication());
        // Only the first match of each query is read, since a call may be stored more than once;
        // "1" gives the answered door and "0" the missed one.
        assertEquals("Building 1 Unit 1 door", records.queryRecord("1").get(0).getTerminalName());
        assertEquals("Main gate", records.queryRecord("0").get(0).getTerminalName());
    }

    @Test
    public void doorStationsOfTheCurrentAreaAreListedForMonitoring() throws Exception {
        // signed in first: its intercom service, setting its server, empties the intercom database
        AppDriver d = DoorSession.signIn();
        // Three door stations: two in GG01 with orderValue 2 and 1, one in RC02.
        DoorSession.doorConfiguration("doornum",
                DoorSession.row("name", "1号门口机", "number", "1001010", "areaSerial", "GG01", "orderValue", "2"),
                DoorSession.row("name", "北门", "number", "1009000", "areaSerial", "GG01", "orderValue", "1"),
                DoorSession.row("name", "南门", "number", "2009000", "areaSerial", "RC02", "orderValue", "1"));
        DoorSession.open(d, ViewController.ViewType.MONITORING);
        String screen = d.screen();
        assertTrue(screen, screen.contains("[lv_door_datas] list of 2 rows"));
        // 北门, orderValue 1, is listed before 1号门口机, orderValue 2, although written second, and the
        // RC02 station is left out.
        assertTrue(screen, screen.indexOf("北门") < screen.indexOf("1号门口机") && !screen.contains("南门"));
    }
}
