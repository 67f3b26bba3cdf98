package com.kwad.sdk.api;

import android.content.Context;

import cn.hutool.core.util.StrUtil;

/**
 * Stand-in for the Kuaishou SDK entry point (not the vendor's code): init keeps the config and
 * accepts a non-blank app id; start reports onSuccess to the config's start callback after such
 * an init, onFail otherwise.
 */
public class KsAdSDK {
    private static SdkConfig sConfig;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        sConfig = config;
        return config != null && StrUtil.isNotBlank(config.appId);
    }

    public static void start() {
        SdkConfig config = sConfig;
        if (config == null || config.startCallback == null) {
            return;
        }
        if (StrUtil.isNotBlank(config.appId)) {
            config.startCallback.onSuccess();
        } else {
            config.startCallback.onFail(-1, "Kuaishou app id is blank");
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
