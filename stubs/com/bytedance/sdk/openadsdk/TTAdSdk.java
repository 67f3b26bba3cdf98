package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.hutool.core.util.StrUtil;

/**
 * Stand-in for the Pangle (GroMore) SDK entry point (not the vendor's code): init accepts a config
 * with a non-blank app id; start reports success (at once, on the calling thread) after such an
 * init and fail otherwise. The DJX drama service is available once started.
 */
public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static volatile boolean sStarted;

    public static boolean init(Context context, TTAdConfig config) {
        boolean ok = config != null && StrUtil.isNotBlank(config.getAppId());
        sConfig = ok ? config : null;
        if (!ok) {
            sStarted = false;
        }
        return ok;
    }

    public static void start(Callback callback) {
        sStarted = sConfig != null;
        if (callback == null) {
            return;
        }
        if (sStarted) {
            callback.success();
        } else {
            callback.fail(4000, "TTAdSdk not initialised with a non-blank app id");
        }
    }

    public static boolean isSdkReady() {
        return sStarted;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
