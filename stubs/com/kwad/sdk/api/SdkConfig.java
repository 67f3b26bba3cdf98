package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK config and its builder (not the vendor's code). */
public class SdkConfig {
    final String appId;
    final boolean showNotification;
    final boolean debug;
    final KsInitCallback startCallback;

    private SdkConfig(Builder builder) {
        appId = builder.mAppId;
        showNotification = builder.mShowNotification;
        debug = builder.mDebug;
        startCallback = builder.mStartCallback;
    }

    public static class Builder {
        private String mAppId;
        private boolean mShowNotification;
        private boolean mDebug;
        private KsInitCallback mStartCallback;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            mShowNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setStartCallback(KsInitCallback startCallback) {
            mStartCallback = startCallback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
