/* Stand-in for the AMap map SDK (not served): the map's view; the stand-in map is never turned, so its
 * bearing is 0 (north up). */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final float bearing;

    public CameraPosition(float bearing) {
        this.bearing = bearing;
    }
}
