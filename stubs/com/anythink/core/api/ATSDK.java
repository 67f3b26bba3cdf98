package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) SDK entry point (not the vendor's code): init succeeds for a
 * non-blank app id and key. {@link #standInEcpm} is the eCPM every stand-in ad reports; a test
 * may set it.
 */
public class ATSDK {

    /** eCPM carried by the ATAdInfo of every ad the stand-in shows. */
    public static double standInEcpm = 1.0;

    static String sAppId;
    static String sAppKey;
    static String sChannel;
    static boolean sNetworkLogDebug;
    static final Map<String, Object> sCustomMap = new HashMap<>();

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        if (customMap != null) {
            sCustomMap.putAll(customMap);
        }
    }

    /** Reports through the listener on the main thread. */
    public static void init(Context context, String appId, String appKey, ATNetworkConfig networkConfig,
                            ATSDKInitListener listener) {
        boolean ok = appId != null && !appId.trim().isEmpty() && appKey != null && !appKey.trim().isEmpty();
        if (ok) {
            sAppId = appId;
            sAppKey = appKey;
        }
        if (listener == null) {
            return;
        }
        StandInPage.post(() -> {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFail("app id or app key is blank");
            }
        });
    }
}
