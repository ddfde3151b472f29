/* Stand-in for the Baidu route search service: a straight route between the two points; only the members the app calls. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plans the straight route between the two nodes (length by the haversine formula, duration at a
 * fixed speed per mode) and answers the listener on the main thread.
 */
public class RoutePlanSearch {
    private static final double WALK_SPEED = 1.2, TRANSIT_SPEED = 6.0, DRIVE_SPEED = 10.0; // m/s
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        List<LatLng> points = points(option.from, option.to, result);
        if (points != null) {
            result.routeLines.add(new WalkingRouteLine(points, distance(points), (int) (distance(points) / WALK_SPEED)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        List<LatLng> points = points(option.from, option.to, result);
        if (points != null) {
            // Baidu's transit search needs the option's city, which this stub ignores.
            result.routeLines.add(new TransitRouteLine(points, distance(points), (int) (distance(points) / TRANSIT_SPEED)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = points(option.from, option.to, result);
        if (points != null) {
            result.routeLines.add(new DrivingRouteLine(points, distance(points), (int) (distance(points) / DRIVE_SPEED)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static List<LatLng> points(PlanNode from, PlanNode to, SearchResult result) {
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return null;
        }
        return new ArrayList<LatLng>(Arrays.asList(from.location, to.location));
    }

    /**
     * Baidu reports length and time along the route it finds; here length is the great-circle
     * distance between the ends, so points one degree of latitude apart give 111195 m, and walking
     * 92662 s.
     */
    private static int distance(List<LatLng> points) {
        LatLng a = points.get(0), b = points.get(points.size() - 1);
        double r = 6371000, dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }
}
