/* Stand-in for the Baidu map SDK (a map renderer): only the members the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A line through points (a drawn route). */
public class PolylineOptions extends OverlayOptions {
    final List<LatLng> points;

    public PolylineOptions(List<LatLng> points) {
        this.points = points;
    }
}
