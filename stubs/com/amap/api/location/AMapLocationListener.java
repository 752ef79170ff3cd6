/* Stand-in for the AMap location SDK (not served): told of each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
