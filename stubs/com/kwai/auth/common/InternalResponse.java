package com.kwai.auth.common;

/** Stand-in for the Kwai auth response (not the vendor's code): the auth code and the request state. */
public class InternalResponse {
    private final String mCode;
    private final String mState;

    public InternalResponse(String code, String state) {
        mCode = code;
        mState = state;
    }

    public boolean isSuccess() {
        return mCode != null && !mCode.isEmpty();
    }

    public String getCode() {
        return mCode;
    }
}
