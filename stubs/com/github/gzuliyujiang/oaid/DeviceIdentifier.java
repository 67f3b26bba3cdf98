package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Android_CN_OAID device identifier (not the vendor's code). The IMEI is not
 * readable by apps here, so getIMEI answers an empty string.
 */
public class DeviceIdentifier {
    private static Application sApplication;

    public static void register(Application application) {
        sApplication = application;
    }

    public static String getIMEI(Context context) {
        return "";
    }
}
