/*
 * Checks rules of the door module directly, each test starting from DoorSession's sign-in for user
 * 1001. One test edits the stub server's account record so the app's saved token goes stale, then
 * follows a list reload through renewal. Another inserts hand-built areas through AreaRoomHelper
 * and reads back the current area, the current room and the owners' rooms. The last calls
 * RequestUtils.isValidCode with fixed inputs.
 */
package com.ralmenix.lxj;

import com.google.gson.JsonObject;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.util.RequestUtils;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Rules the door job tests rest on: token renewal, the current area and room, owners' rooms, door codes. */
@RunWith(RobolectricTestRunner.class)
public class DoorRulesTest {

    @Test
    public void aTokenTheServerNoLongerKnowsIsRenewedAndTheCallRepeated() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.FAMILY_MACHINE);
        JsonObject account = DoorSession.server.store.find("lxj_accounts", "userId", "1001");
        String signedIn = account.get("token").getAsString();
        // Only the server's record changes; the app keeps the token it saved at sign-in, so its
        // next request carries one that no account on the server holds.
        account.addProperty("token", "forgotten");
        // coming back to the list reloads it with the token the server no longer knows
        d.click("btn_add_machine").back().await(() -> !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("[lv_matchines] list of 2 rows"));
        // The account object is the live record in the stub store, so reading it again shows the
        // token the renewal wrote.
        String renewed = account.get("token").getAsString();
        assertNotEquals("forgotten", renewed);
        assertNotEquals(signedIn, renewed);
        // The app has saved that same token to its preferences, so later calls use it.
        assertEquals(renewed, PrefsUtils.getString("token", ""));
    }

    private static Room room(String serial, String accountType) {
        Room room = new Room();
        room.setHouseholdSerial(serial);
        room.setHouseholdAddress(serial);
        room.setAreaOauthType("1");
        // The returned Room is parsed by Gson from this JSON and carries the serial and the
        // account type the test uses to tell owners' rooms ("1") from the others ("2").
        JsonObject json = new JsonObject();
        json.addProperty("householdSerial", serial);
        json.addProperty("accountType", accountType);
        return new com.google.gson.Gson().fromJson(json, Room.class);
    }

    private static Area area(String serial, Room... rooms) {
        Area area = new Area();
        area.setAreaSerial(serial);
        area.setAreaName(serial);
        area.setList(new ArrayList<>(Arrays.asList(rooms)));
        return area;
    }

    @Test
    public void currentRoomDefaultsToTheFirstAndOnlyOwnersRoomsCountAsMajor() throws Exception {
        DoorSession.enter(ViewController.ViewType.SELECT_AREA);
        AreaRoomHelper.insert(Arrays.asList(
                area("A1", room("A1-sub", "2")),
                area("B2", room("B2-sub", "2"), room("B2-own", "1"), room("B2-sub2", "2"))));
        // With both choices empty, the getters fall back to the first area, A1, and its first
        // room, A1-sub, as the next two assertions trace.
        PrefsUtils.putString(AppUtils.getAccount() + "_currentArea", "");
        PrefsUtils.putString(AppUtils.getAccount() + "_currentRoom", "");
        assertEquals("A1", AreaRoomHelper.getCurrentAreaSerial());
        assertEquals("A1-sub", AreaRoomHelper.getCurrentRoomSerial());
        assertFalse(AreaRoomHelper.isMainAccount(AreaRoomHelper.getCurrentRoom()));
        assertFalse(AreaRoomHelper.isMainAccount(null));

        // Across both areas only B2-own has account type "1", so it is the one major room and B2
        // is the one major area.
        List<Room> major = AreaRoomHelper.getMajorRooms();
        assertEquals(1, major.size());
        assertEquals("B2-own", major.get(0).getHouseholdSerial());
        List<Area> majorAreas = AreaRoomHelper.getMajorAreas();
        assertEquals(1, majorAreas.size());
        assertEquals("B2", majorAreas.get(0).getAreaSerial());

        // A null list leaves no areas, as the next assertion checks.
        AreaRoomHelper.insert(null);
        assertTrue(AreaRoomHelper.queryAll().isEmpty());
    }

    @Test
    public void aFailedRemoteOpenAsksForThePasswordOnlyForSupportedCodes() {
        // Of these five cases only the first passes: twelve digits with second argument "0". A
        // changed last digit, a letter, the argument "1" or a seven-digit code each fail.
        assertTrue(RequestUtils.isValidCode("100100100102", "0"));
        assertFalse(RequestUtils.isValidCode("100100100103", "0"));
        assertFalse(RequestUtils.isValidCode("10010010010A", "0"));
        assertFalse(RequestUtils.isValidCode("100100100102", "1"));
        assertFalse(RequestUtils.isValidCode("1001001", "0"));
    }
}
