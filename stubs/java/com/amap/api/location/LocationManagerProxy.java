package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location) LocationManagerProxy, which no registry here serves.
 * Written from its caller (com.dallerio.util.LocationHelper): hands the request on to Android's LocationManager
 * (AMap's network provider is Android's network provider, else GPS when allowed and on) and tells the listener
 * each fix as an AMapLocation, on the main thread; a minTime below 0 asks for one fix only.
 * No provider on, or no location permission: the listener gets an AMapLocation whose error code is not 0.
 */
public class LocationManagerProxy {

    private final LocationManager locationManager;
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean gpsEnable) {
        this.gpsEnable = gpsEnable;
    }

    public void requestLocationData(String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
        String androidProvider = null;
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                androidProvider = LocationManager.NETWORK_PROVIDER;
            } else if (gpsEnable && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                androidProvider = LocationManager.GPS_PROVIDER;
            }
        }
        if (androidProvider == null) {
            fail(provider, 33, "定位服务未开启", listener);
            return;
        }
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (minTime < 0) {
                    locationManager.removeUpdates(this);
                }
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        try {
            locationManager.requestLocationUpdates(androidProvider, Math.max(minTime, 0), minDistance, forward, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(provider, 12, "缺少定位权限", listener);
        }
    }

    private static void fail(final String provider, final int errorCode, final String errorMessage, final AMapLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(new AMapLocation(provider, errorCode, errorMessage));
            }
        });
    }
}
