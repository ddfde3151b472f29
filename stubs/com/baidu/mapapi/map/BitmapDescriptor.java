/* Stand-in for the Baidu map SDK (a map renderer): only the members the app calls. */
package com.baidu.mapapi.map;

/** A marker icon: a drawable resource id. */
public class BitmapDescriptor {
    final int resourceId;
    boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}
