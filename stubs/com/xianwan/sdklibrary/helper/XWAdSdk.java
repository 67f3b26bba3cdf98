package com.xianwan.sdklibrary.helper;

import android.app.Application;

/** Stand-in for the Xianwan offer wall SDK entry point (not the vendor's code): keeps the app id and key. */
public class XWAdSdk {
    static String sAppId;
    static String sAppKey;
    static boolean sShowLog;

    public static void init(Application application, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void showLOG(boolean showLog) {
        sShowLog = showLog;
    }
}
