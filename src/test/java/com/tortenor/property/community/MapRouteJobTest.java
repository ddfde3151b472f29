/*
 * Gives the emulated phone a known GPS position and opens a Convenience shop's detail, then taps
 * the shop's address. The test checks that BaiduMapActivity shows the shop and draws one overlay
 * for the walking route. After the driving button is tapped, there must still be exactly one
 * overlay, now for driving.
 */
package com.tortenor.property.community;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.tortenor.property.activities.convenience.BaiduMapActivity;
import com.tortenor.property.activities.convenience.ConvenienceDetailActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's address opens the map with the route from where the phone is to the shop. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteJobTest {

    @Test
    public void theShopsAddressShowsTheRouteFromThePhonesPosition() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.00);
        here.setLongitude(118.70);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set on the Robolectric shadow before the app signs in, so the
        // map screen can read it when it opens.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
        d.row("listView", 0).await(() -> d.current() instanceof ConvenienceDetailActivity && d.screen().contains("[history_call_num] 12人拨打"));
        // idle(1500) gives the map time to plan the route before its overlays are counted.
        d.click("address_text").idle(1500);
        assertEquals(BaiduMapActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Shop 3, north gate"));
        MapView map = (MapView) d.find("bmapView");
        // the start and shop markers give way to the planned walking route's line
        assertEquals(1, map.getMap().getOverlayCount());
        // idle(500) lets the driving plan be drawn before the overlays are counted again.
        d.click("driving_btn").idle(500);
        assertEquals("the driving route replaces the walking one", 1, map.getMap().getOverlayCount());
    }
}
