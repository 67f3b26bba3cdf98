package com.amap.api.location;

/** Stand-in for the AMap location listener (not the vendor's code). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
