package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location) core.AMapException, which no registry here serves.
 * Written from its caller (com.dallerio.util.LocationHelper, through AMapLocation.getAMapException()):
 * the outcome of a fix, error code 0 when it succeeded.
 */
public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
