package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (GroMore) SDK config and its builder (not the vendor's code). */
public class TTAdConfig {
    private final String mAppId;
    private final boolean mUseMediation;
    private final boolean mSupportMultiProcess;

    private TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
        mUseMediation = builder.mUseMediation;
        mSupportMultiProcess = builder.mSupportMultiProcess;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * This builder offers only three of the real builder's settings; others such as appName and
     * debug are absent.
     */
    public static class Builder {
        private String mAppId;
        private boolean mUseMediation;
        private boolean mSupportMultiProcess;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            mUseMediation = useMediation;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            mSupportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
