package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location) LocationProviderProxy, which no registry here serves.
 * Written from its caller (com.dallerio.util.LocationHelper): the name of AMap's network location provider.
 */
public class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";
}
