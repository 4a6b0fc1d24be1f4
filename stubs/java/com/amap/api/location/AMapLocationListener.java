package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location) AMapLocationListener, which no registry here serves.
 * Written from its caller (com.dallerio.util.LocationHelper): an Android LocationListener that is also told the AMap fix.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
