package com.kwai.auth.login.kwailogin;

/** Stand-in for the Kwai auth request and its builder (not the vendor's code). */
public class KwaiAuthRequest {
    private final String mState;
    private final String mAuthMode;
    private final int mLoginType;
    private final String[] mPlatformArray;

    private KwaiAuthRequest(Builder builder) {
        mState = builder.mState;
        mAuthMode = builder.mAuthMode;
        mLoginType = builder.mLoginType;
        mPlatformArray = builder.mPlatformArray;
    }

    public String getState() {
        return mState;
    }

    public static class Builder {
        private String mState;
        private String mAuthMode;
        private int mLoginType;
        private String[] mPlatformArray;

        public Builder setState(String state) {
            mState = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            mAuthMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            mLoginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platformArray) {
            mPlatformArray = platformArray;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}
