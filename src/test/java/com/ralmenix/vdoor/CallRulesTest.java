/*
 * Checks the intercom's call handling without the full app: the test application is a plain
 * Application, and setUp initialises the intercom, logs the terminal in and waits until SIP is
 * registered. Calls are started from the station side with DoorStation and from the app side with
 * CallController or a broadcast. They are observed through the intent the app starts, a
 * SipCallActivity built from it, the fragment in its call container, toasts and the CallList
 * singleton. idleUntil, initIntercom and sharedTerminalUrl come from TerminalConfigTest.
 */
package com.ralmenix.vdoor;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralmenix.vdoor.activity.CalloutFragment;
import com.ralmenix.vdoor.activity.SipCallActivity;
import com.ralmenix.vdoor.activity.VideoCallFragment;
import com.ralmenix.vdoor.activity.VoiceCallFragment;
import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.call.CallList;
import com.ralmenix.vdoor.sdk.VdoorClient;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.seldeto.hlsip.DoorStation;
import com.seldeto.hlsip.listener.SipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ralmenix.vdoor.TerminalConfigTest.idleUntil;
import static com.ralmenix.vdoor.TerminalConfigTest.initIntercom;
import static com.ralmenix.vdoor.TerminalConfigTest.sharedTerminalUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call rules IntercomJobTest rests on: which incoming calls are taken, which call screen an
 * answer leads to, and what opening the door reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRulesTest {

    /**
     * The Robolectric application of the current test, set in setUp and used to read the
     * activities the app starts.
     */
    private Application app;

    /** Logs the terminal in (door numbers of Green Garden) and registers SIP. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        initIntercom(app);
        // CallList is a singleton; clearing it keeps a call left by an earlier test from counting
        // as the current call.
        CallList.getInstance().clear();
        // Each status callback is recorded as what:code, so an empty code gives an entry such as
        // 2:.
        final List<String> statuses = new ArrayList<>();
        ServiceWorker.getInstance().startWithServer(app, sharedTerminalUrl());
        // Status 5 is where this listener logs SIP in, through the module's own SipManager, not
        // the hlsip one the wait below checks.
        ServiceWorker.getInstance().loadConfigAndNotify("lxj13800000001", "5f1d7a", new ProcessManager.StatusListener() {
            @Override
            public void onStatusChanged(int what, String code, String msg) {
                statuses.add(what + ":" + code);
                if (what == 5) {
                    com.ralmenix.vdoor.notify.SipManager.login();
                }
            }
        });
        // setUp returns only after status 2 with an empty code has arrived and SIP is registered,
        // so each test can ring at once.
        idleUntil(() -> statuses.contains("2:") && SipManager.getInstance().isLogin());
    }

    private SipCallActivity callScreen() throws Exception {
        idleUntil(() -> true);
        // Robolectric queues the intents of started activities; this takes the next one, so each
        // intent is read once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a call screen was started", started);
        // The call screen is built from that intent and run through its full setup lifecycle; the
        // test clicks on this instance.
        return Robolectric.buildActivity(SipCallActivity.class, started).setup().get();
    }

    private static Fragment screen(SipCallActivity activity) {
        // Pending fragment transactions run first, so a screen switched by a click shows as the
        // container's current fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.sip_call_container);
    }

    @Test
    public void doorCallAnsweredWithVoiceKeepsTheOpenDoorButton() throws Exception {
        DoorStation.ring("1001010");
        SipCallActivity activity = callScreen();
        // An incoming door call first shows CalloutFragment, with area and terminal name on two
        // lines.
        assertTrue(screen(activity) instanceof CalloutFragment);
        assertEquals("Green Garden\nBuilding 1 Unit 1 door",
                ((TextView) activity.findViewById(R.id.tv_sip_caller)).getText().toString());

        activity.findViewById(R.id.btn_answer_audio).performClick();
        idleUntil(() -> screen(activity) instanceof VoiceCallFragment);
        assertTrue(screen(activity) instanceof VoiceCallFragment);
        // 1001010 is a door number, so the voice screen keeps the open-door button; the next test
        // rings a number that is not.
        assertNotNull(activity.findViewById(R.id.tv_open_door));

        activity.findViewById(R.id.tv_open_door).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The door result arrives later: the test idles until a toast exists, then expects 开门成功.
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_hang_up).performClick();
        // Hanging up finishes the activity at once and leaves CallList with no current call.
        assertTrue(activity.isFinishing());
        assertNull(CallList.getInstance().getCurrentCall());
    }

    @Test
    public void callFromANumberThatIsNoDoorHasNoOpenDoorButton() throws Exception {
        // A number that is no door is shown as it is, and its video screen keeps the talk controls
        // without an open-door button.
        DoorStation.ring("13900000009");
        SipCallActivity activity = callScreen();
        assertEquals("13900000009", ((TextView) activity.findViewById(R.id.tv_sip_caller)).getText().toString());

        activity.findViewById(R.id.btn_answer_video).performClick();
        idleUntil(() -> screen(activity) instanceof VideoCallFragment);
        assertTrue(screen(activity) instanceof VideoCallFragment);
        assertNull(activity.findViewById(R.id.tv_open_door));
        assertNotNull("talking controls", activity.findViewById(R.id.tv_hands_free));
    }

    @Test
    public void startCallRequestDialsAndTheAnsweredCallMovesToTheVideoScreen() throws Exception {
        // The broadcast carries the number to dial and the name to show; the call screen started
        // for it carries type 0 and shows that name.
        app.sendBroadcast(new Intent("com.tortenor.property.action.vdoor.startcall")
                .putExtra("peerNo", "1009000").putExtra("terminalName", "Main gate"));
        SipCallActivity activity = callScreen();
        assertEquals(0, activity.getIntent().getIntExtra("type", -1));
        assertEquals("Main gate", ((TextView) activity.findViewById(R.id.tv_sip_caller)).getText().toString());

        // No answer is clicked here: the screen is expected to move to video once the dialled
        // station answers.
        idleUntil(() -> screen(activity) instanceof VideoCallFragment);
        assertTrue(screen(activity) instanceof VideoCallFragment);
    }

    @Test
    public void callsInTheForbiddenTimeAreRejected() throws Exception {
        // With start and stop both 0, the ring is expected to be rejected: no activity is started
        // and no call becomes current.
        VdoorClient.setForbiddenTime(0, 0);
        DoorStation.ring("1001010");
        idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(CallList.getInstance().getCurrentCall());
    }

    @Test
    public void callsInAForbiddenTimeEndingTheNextDayAreRejected() throws Exception {
        // from an hour ago to a minute before that time tomorrow: the stop's time of day comes
        // before the start's, as for 22:00 to 07:00 the next morning
        long start = System.currentTimeMillis() - 3600 * 1000L;
        // Start is 3,600,000 ms ago; stop is 86,400,000 − 60,000 = 86,340,000 ms after start, so
        // the window holds now and stop's time of day is one minute before start's.
        VdoorClient.setForbiddenTime(start, start + 24 * 3600 * 1000L - 60 * 1000L);
        DoorStation.ring("1001010");
        idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(CallList.getInstance().getCurrentCall());
    }

    @Test
    public void openingTheDoorOutsideACallOpensItAndWithoutSipFailsAtOnce() throws Exception {
        // Opens the door with no call in progress; the result arrives later as a toast.
        CallController.getInstance().openDoorDefault("1001010", "1", "2", "1");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        SipManager.getInstance().unregisterSip();
        CallController.getInstance().openDoorDefault("1001010", "1", "2", "1");
        // The failure toast is read with no idling after SIP is unregistered, so it is shown
        // before openDoorDefault returns.
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoorCallEndsAMonitor() throws Exception {
        CallController.getInstance().monitorDefault("1009000", "Main gate");
        // Waits until the monitor call is current and talking, then keeps its handle to tell it
        // apart from the next call.
        idleUntil(() -> CallList.getInstance().getCurrentCall() != null
                && CallList.getInstance().getCurrentCall().getState() == com.ralmenix.vdoor.model.CallInfo.CallState.TALKING);
        int monitor = CallList.getInstance().getCurrentCall().getHandle();

        DoorStation.ring("1001010");
        // The ringing door call replaces the monitor as current call; the changed handle marks
        // that moment.
        idleUntil(() -> CallList.getInstance().getCurrentCall().getHandle() != monitor);
        // The user is told the monitor has ended, and the current call is the ringing door's
        // number.
        assertEquals("您有新的来电，监控已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("1001010", CallList.getInstance().getCurrentCall().getCallNum());
    }
}
