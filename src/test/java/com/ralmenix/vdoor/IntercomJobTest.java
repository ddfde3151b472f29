package com.ralmenix.vdoor;

import android.support.v4.app.FragmentActivity;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.vdoor.activity.CalloutFragment;
import com.ralmenix.vdoor.activity.SipCallActivity;
import com.ralmenix.vdoor.activity.VideoCallFragment;
import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.seldeto.hlsip.DoorStation;
import com.seldeto.hlsip.listener.SipManager;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.ralmenix.vdoor.TerminalConfigTest.prepareProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After logging in the app's intercom service logs the terminal in, downloads its door
 * numbers and registers SIP; the door station calls, the call screen shows the caller, answering
 * goes to the video call screen, opening the door during the call is reported, and hanging up
 * ends the call and returns to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntercomJobTest {

    /**
     * The door module asked for its server configuration (where the intercom's terminal server is)
     * while the application was made, before the test's server was up: it asks again.
     */
    private static void askDoorModuleConfigAgain(AppDriver app) {
        final boolean[] configured = new boolean[1];
        HoriLxjClient.setHoriServerUrl(RuntimeEnvironment.getApplication(), HoriLxjClient.getCurrentServerUrl(),
                HoriLxjClient.getCurrentServerPort(), new HttpRequstCallBack() {
                    @Override
                    public void onSuccess() {
                        configured[0] = true;
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
        app.await(() -> configured[0]);
    }

    @Test
    public void doorStationCallIsAnsweredTheDoorOpenedAndTheCallHungUp() throws Exception {
        prepareProcess(RuntimeEnvironment.getApplication());
        VdoorKit.init(RuntimeEnvironment.getApplication());
        AppDriver app = AppDriver.launch();
        app.click("同意").idle(3200).click("to_login_btn");
        askDoorModuleConfigAgain(app);
        app.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        // SIP registers as soon as the account is read; the door numbers are stored after it
        app.await(() -> SipManager.getInstance().isLogin() && CallStatusHelper.getInstance().isDoorNumber("1001010"));
        FragmentActivity home = (FragmentActivity) app.current();
        assertTrue(VdoorKit.getServerUrl().startsWith("http://127.0.0.1:"));
        assertTrue("registered with the SIP stand-in", SipManager.getInstance().isLogin());
        assertTrue("door numbers from the terminal configuration", CallStatusHelper.getInstance().isDoorNumber("1001010"));

        DoorStation.ring("1001010");
        app.await(() -> app.current() instanceof SipCallActivity);
        assertEquals(app.screen(), SipCallActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().contains("Building 1 Unit 1 door"));
        assertTrue(((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentById(R.id.sip_call_container) instanceof CalloutFragment);

        app.click("btn_answer_video").await(() -> ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentById(R.id.sip_call_container) instanceof VideoCallFragment);
        assertTrue(app.screen(), ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentById(R.id.sip_call_container) instanceof VideoCallFragment);

        app.click("tv_open_door").await(() -> "开门成功".equals(app.lastToast()));
        assertEquals("开门成功", app.lastToast());

        app.click("tv_hang_up").await(() -> app.current() == home);
        assertEquals(app.screen(), home, app.current());
        assertFalse(app.screen().contains("tv_hang_up"));
    }
}
