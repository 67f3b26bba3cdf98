package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the Android_CN_OAID lookup (not the vendor's code). The stand-in knows no
 * manufacturer OAID provider (this device has none), so getOAID reports onOAIDGetError at once.
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
