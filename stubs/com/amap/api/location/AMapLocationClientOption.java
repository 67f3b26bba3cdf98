package com.amap.api.location;

/** Stand-in for the AMap location options (not the vendor's code). */
public class AMapLocationClientOption {
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose mLocationPurpose;
    private boolean mMockEnable = true;
    private boolean mOnceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        mLocationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose locationPurpose) {
        mLocationPurpose = locationPurpose;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
        return this;
    }

    /**
     * The flag is stored but nothing in this stub reads it, unlike AMap, where a once-location
     * client stops after its first result.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    boolean isMockEnable() {
        return mMockEnable;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn, Transport, Sport
    }
}
