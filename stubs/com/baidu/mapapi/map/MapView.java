/* Stand-in for the Baidu map SDK (a map renderer): only the members the app calls. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws the map's markers (dots) and route lines on a plain background, scaled to fit them; no
 * map tiles.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(232, 240, 226));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 240, 226));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * The picture is fitted to the overlays' bounds, and the map's centre and zoom are never read,
     * unlike the SDK, which draws the area around the centre at the set zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (OverlayOptions o : map.overlays) {
            for (LatLng p : pointsOf(o)) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        if (minLat > maxLat) {
            return;
        }
        double spanLat = Math.max(maxLat - minLat, 1e-6), spanLng = Math.max(maxLng - minLng, 1e-6);
        float w = getWidth() * 0.8f, h = getHeight() * 0.8f, left = getWidth() * 0.1f, top = getHeight() * 0.1f;
        for (OverlayOptions o : map.overlays) {
            java.util.List<LatLng> points = pointsOf(o);
            if (o instanceof PolylineOptions) {
                paint.setColor(Color.rgb(33, 150, 243));
                paint.setStrokeWidth(6f);
                for (int i = 1; i < points.size(); i++) {
                    LatLng a = points.get(i - 1), b = points.get(i);
                    canvas.drawLine(left + (float) ((a.longitude - minLng) / spanLng * w), top + (float) ((maxLat - a.latitude) / spanLat * h),
                            left + (float) ((b.longitude - minLng) / spanLng * w), top + (float) ((maxLat - b.latitude) / spanLat * h), paint);
                }
            } else {
                // Markers are plain red dots with their icon unused, where the SDK draws each
                // marker's icon bitmap.
                paint.setColor(Color.rgb(229, 57, 53));
                for (LatLng p : points) {
                    canvas.drawCircle(left + (float) ((p.longitude - minLng) / spanLng * w), top + (float) ((maxLat - p.latitude) / spanLat * h), 12f, paint);
                }
            }
        }
    }

    private static java.util.List<LatLng> pointsOf(OverlayOptions o) {
        java.util.List<LatLng> points = new java.util.ArrayList<LatLng>();
        if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
            points.add(((MarkerOptions) o).position);
        } else if (o instanceof PolylineOptions) {
            points.addAll(((PolylineOptions) o).points);
        }
        return points;
    }
}
