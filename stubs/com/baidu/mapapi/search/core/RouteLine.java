/* Stand-in for the Baidu route search service: a straight route between the two points; only the members the app calls. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A route: its points, length in metres and duration in seconds. */
public class RouteLine {
    private final List<LatLng> points;
    private final int distance;
    private final int duration;

    public RouteLine(List<LatLng> points, int distance, int duration) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
