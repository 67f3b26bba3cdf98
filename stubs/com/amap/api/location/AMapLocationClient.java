package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandInPage;

/**
 * Stand-in for the AMap location client (not the vendor's code). The constructor refuses (throws)
 * until the privacy notice was shown and agreed to. startLocation reports, on the main thread, the
 * newest last known location of the platform LocationManager's providers allowed by the mode;
 * without one (or without permission) an AMapLocation with a non-zero error code.
 */
public class AMapLocationClient {
    private static boolean sPrivacyShown;
    private static boolean sPrivacyAgreed;

    private final Context mContext;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    /** Bumped by start and stop, so a stopped request reports nothing. */
    private int mRequest;

    public AMapLocationClient(Context context) throws Exception {
        if (!sPrivacyShown || !sPrivacyAgreed) {
            throw new Exception("AMap privacy notice not shown and agreed to");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        int request = ++mRequest;
        StandInPage.post(() -> {
            if (request != mRequest || mListener == null) {
                return;
            }
            mListener.onLocationChanged(locate());
        });
    }

    public void stopLocation() {
        mRequest++;
    }

    /** Stops and lets go of the listener; the client reports nothing more. */
    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_NO_LOCATION);
        }
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location best = null;
        try {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last == null || (!mOption.isMockEnable() && last.isMock())) {
                    continue;
                }
                if (best == null || last.getTime() > best.getTime()) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_NO_PERMISSION);
        }
        if (best == null) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_NO_LOCATION);
        }
        AMapLocation location = new AMapLocation(best);
        if (LocationManager.GPS_PROVIDER.equals(best.getProvider())) {
            location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        } else if (LocationManager.NETWORK_PROVIDER.equals(best.getProvider())) {
            location.setLocationType(AMapLocation.LOCATION_TYPE_NETWORK);
        } else {
            location.setLocationType(AMapLocation.LOCATION_TYPE_OTHER);
        }
        return location;
    }
}
