package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location result (not the vendor's code): a platform Location plus an error
 * code (0 = success) and the kind of source it came from.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission granted. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** No provider has a location (or only a mock one that the option forbids). */
    public static final int ERROR_CODE_NO_LOCATION = 13;

    /** From the GPS provider. */
    public static final int LOCATION_TYPE_GPS = 1;
    /** From the network provider. */
    public static final int LOCATION_TYPE_NETWORK = 2;
    /** From any other provider. */
    public static final int LOCATION_TYPE_OTHER = 3;

    private int mErrorCode;
    private int mLocationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    static AMapLocation error(int code) {
        AMapLocation location = new AMapLocation("");
        location.mErrorCode = code;
        return location;
    }

    void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getLocationType() {
        return mLocationType;
    }
}
