package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) SDK init listener (not the vendor's code). */
public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String error);
}
