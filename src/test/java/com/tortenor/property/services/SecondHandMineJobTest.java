/*
 * Opens the resident's own items from the mine page and checks two shelf actions, on screen and in
 * the store that StubServer.startShared() exposes, read directly by table and field.
 */
package com.tortenor.property.services;

import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The resident's own items: an item on sale is taken off the shelf (its button turns to
 * "put on"), and a sold item is deleted after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class SecondHandMineJobTest {

    @Test
    public void itemOnSaleIsUnlistedAndASoldItemDeleted() throws Exception {
        // The mine page's tile 9 is "我的闲置".
        AppDriver d = ServicesSession.signedIn().click("我的").idle(500).row("grid_view", 9);
        // Both the on-sale button label and the item title must be there before the list counts as
        // loaded.
        d.await(() -> d.screen().contains("[carry_tv] 下架") && d.screen().contains("[title_tv] Winter coat"));
        assertEquals(d.screen(), MySecondhandActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[carry_tv] 下架") && d.screen().contains("[title_tv] Winter coat"));

        // The wait covers the toast and the relabelled button, since both follow the server's
        // answer.
        d.click("carry_tv").await(() -> "下架成功".equals(d.lastToast()) && d.screen().contains("[carry_tv] 上架"));
        assertEquals("下架成功", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("[carry_tv] 上架"));
        // The store row rid 399 must be marked onsale "N" after the unlisting.
        assertEquals("N", StubServer.startShared().store.find("fleaproducts", "rid", "399").get("onsale").getAsString());

        StubServer.Store store = StubServer.startShared().store;
        // The sold tab lists rid 398. Deleting it asks for confirmation, and the wait covers both
        // the store row's removal and the list's refresh.
        d.click("我的卖出").click("delete_tv").click("确认").await(() -> store.find("fleaproducts", "rid", "398") == null && !d.screen().contains("Winter coat"));
        assertFalse(d.screen(), d.screen().contains("Winter coat"));
        assertNull(StubServer.startShared().store.find("fleaproducts", "rid", "398"));
    }
}
