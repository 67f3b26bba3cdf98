package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

/** Stand-in for the Kwai auth login listener (not the vendor's code). */
public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String state, int errorCode, String errorMsg);

    void onCancel();
}
