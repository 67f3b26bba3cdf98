package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK start callback (not the vendor's code). */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
