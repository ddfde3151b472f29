package com.ralmenix.lxj;

import android.app.Application;
import android.os.Looper;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The door module signs in to its server and keeps the account's areas and rooms. */
@RunWith(RobolectricTestRunner.class)
public class DoorServerSessionTest {

    @Test
    public void signInStoresTheBoundAreasWithTheirRooms() throws Exception {
        StubServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        final String[] outcome = new String[1];
        HoriLxjClient.startLogin(app, "1001", "Li Ming", "13800000001", new HttpRequstCallBack() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String errorMessage) {
                outcome[0] = errorMessage;
            }
        });
        for (int i = 0; i < 100 && AreaRoomHelper.queryAll().size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", outcome[0]);
        List<Area> areas = AreaRoomHelper.queryAll();
        assertEquals(2, areas.size());
        assertEquals("Green Garden", areas.get(0).getAreaName());
        assertEquals("1栋2单元301", areas.get(0).getList().get(0).getHouseholdAddress());
        assertEquals("GG01-B01-U02-0301", AreaRoomHelper.getCurrentRoomSerial());
    }
}
