package com.lk.oaid;

import android.content.Context;

/**
 * Stand-in for the com.lk.oaid helper (not the vendor's code). The stand-in knows no
 * manufacturer OAID provider (this device has none), so getOaid reports onOAIDGetError at once.
 */
public class OAIDHelper {

    public void getOaid(Context context, IGetter getter) {
        getter.onOAIDGetError(ErrorCode.NOT_SUPPORTED,
                new UnsupportedOperationException("no OAID provider on this device"));
    }
}
