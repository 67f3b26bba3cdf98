package com.xianwan.sdklibrary.helper;

/** Stand-in for the Xianwan offer wall page config and its builder (not the vendor's code). */
public class XWADPageConfig {
    final String userId;
    final int pageType;
    final String msaOAID;
    final String cnOAID;

    private XWADPageConfig(Builder builder) {
        userId = builder.mUserId;
        pageType = builder.mPageType;
        msaOAID = builder.mMsaOAID;
        cnOAID = builder.mCnOAID;
    }

    public static class Builder {
        private final String mUserId;
        private int mPageType;
        private String mMsaOAID;
        private String mCnOAID;

        public Builder(String userId) {
            mUserId = userId;
        }

        public Builder pageType(int pageType) {
            mPageType = pageType;
            return this;
        }

        public Builder msaOAID(String msaOAID) {
            mMsaOAID = msaOAID;
            return this;
        }

        public Builder cnOAID(String cnOAID) {
            mCnOAID = cnOAID;
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(this);
        }
    }
}
