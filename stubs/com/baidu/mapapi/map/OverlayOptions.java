/* Stand-in for the Baidu map SDK (a map renderer): only the members the app calls. */
package com.baidu.mapapi.map;

/** Something drawn on the map. */
public abstract class OverlayOptions {
}
