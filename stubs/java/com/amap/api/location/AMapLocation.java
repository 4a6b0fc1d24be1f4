package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapException;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location) AMapLocation, which no registry here serves.
 * Written from its caller (com.dallerio.util.LocationHelper): an Android Location with the outcome of the fix
 * (getAMapException().getErrorCode() is 0 when it succeeded) and the city, which Android's fix does not carry (empty).
 */
public class AMapLocation extends Location {

    private final AMapException aMapException;

    /**
     * 定位成功
     */
    public AMapLocation(Location location) {
        super(location);
        this.aMapException = new AMapException(0, "success");
    }

    /**
     * 定位失败
     */
    public AMapLocation(String provider, int errorCode, String errorMessage) {
        super(provider);
        this.aMapException = new AMapException(errorCode, errorMessage);
    }

    public AMapException getAMapException() {
        return aMapException;
    }

    public String getCity() {
        return "";
    }
}
