/* Stand-in for the Baidu map overlay utilities: only the members the app calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** Draws a driving route: its line, and start and end markers where given. */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return list;
        }
        List<LatLng> points = routeLine.getPoints();
        list.add(new PolylineOptions(points));
        if (getStartMarker() != null) {
            list.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
        }
        if (getTerminalMarker() != null) {
            list.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        }
        return list;
    }

    /**
     * These points feed zoomToSpan, which here only centres the map on their average and keeps the
     * zoom, unlike the SDK's, which fits the map to the route's bounds.
     */
    @Override
    protected List<LatLng> getPoints() {
        return routeLine == null ? null : routeLine.getPoints();
    }
}
