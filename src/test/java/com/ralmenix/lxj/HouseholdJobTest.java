/*
 * Drives the household-manager and do-not-disturb screens after DoorSession's sign-in, and checks
 * the stub server's lxj_invitations and lxj_forbiden records as well as the screen.
 */
package com.ralmenix.lxj;

import com.google.gson.JsonObject;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The household of the owner's room: members and invitations, inviting by phone, do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdJobTest {

    @Test
    public void memberIsInvitedByPhoneOnceAndListed() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.HOUSEHOLD_MANAGER);
        String screen = d.screen();
        // the owner, a relative and one invitation
        assertTrue(screen, screen.contains("[lv_datas] list of 3 rows"));
        assertTrue(screen, screen.contains("lxj13800000005 Li Na"));

        // The first tap opens the invite form; the second, with the phone empty, is refused with a
        // toast.
        d.click("btn_invite").click("btn_invite");
        assertEquals("手机号码不能为空", d.lastToast());
        d.type("edtTxt_phone", "13800000007").type("edtTxt_remark", "Li Qiang").click("btn_invite")
                .await(() -> "邀请……".equals(d.lastToast()) && !d.screen().contains("dialog:"));
        assertEquals("邀请……", d.lastToast());
        JsonObject invitation = DoorSession.server.store.find("lxj_invitations", "phone", "13800000007");
        assertNotNull(invitation);
        // The invitation goes to room GG01-B01-U02-0301 with accountIdentity "2".
        assertEquals("GG01-B01-U02-0301", invitation.get("householdSerial").getAsString());
        assertEquals("2", invitation.get("accountIdentity").getAsString());

        // Inviting the same phone again brings the already-invited message on screen.
        d.click("btn_invite").await(() -> d.screen().contains("已邀请，勿重复邀请！"));
        assertTrue(d.screen(), d.screen().contains("已邀请，勿重复邀请！"));
        // Closing the message and going back reloads the members, now with the new invitation as a
        // fourth row.
        d.click("positiveButton").back().await(() -> d.screen().contains("[lv_datas] list of 4 rows") && !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("[lv_datas] list of 4 rows"));
    }

    @Test
    public void doNotDisturbIsSwitchedOnForARoom() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.FORBIDEN_SETTINGS);
        assertTrue(d.screen(), d.screen().contains("1栋2单元301") && d.screen().contains("3栋1单元802"));
        // The tapped switch belongs to room GG01-B01-U02-0301, whose server record then has
        // callStatus "1".
        d.click("chk_switch").await(() -> !d.screen().contains("dialog:"));
        JsonObject setting = DoorSession.server.store.find("lxj_forbiden", "householdSerial", "GG01-B01-U02-0301");
        assertNotNull(d.screen(), setting);
        assertEquals("1", setting.get("callStatus").getAsString());
    }
}
