package com.jhl.wall.helper;

/** Stand-in for the JHL offer wall page config and its builder (not the vendor's code). */
public class JhlPageConfig {
    final String userId;
    final int pageType;
    final String actionBarBgColor;
    final String actionBarTitle;
    final String actionBarTitleColor;
    final String msaOAID;
    final String cnOAID;

    private JhlPageConfig(Builder builder) {
        userId = builder.mUserId;
        pageType = builder.mPageType;
        actionBarBgColor = builder.mActionBarBgColor;
        actionBarTitle = builder.mActionBarTitle;
        actionBarTitleColor = builder.mActionBarTitleColor;
        msaOAID = builder.mMsaOAID;
        cnOAID = builder.mCnOAID;
    }

    public static class Builder {
        private final String mUserId;
        private int mPageType;
        private String mActionBarBgColor;
        private String mActionBarTitle;
        private String mActionBarTitleColor;
        private String mMsaOAID;
        private String mCnOAID;

        public Builder(String userId) {
            mUserId = userId;
        }

        public Builder pageType(int pageType) {
            mPageType = pageType;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            mActionBarBgColor = color;
            return this;
        }

        public Builder actionBarTitle(String title) {
            mActionBarTitle = title;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            mActionBarTitleColor = color;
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

        public JhlPageConfig build() {
            return new JhlPageConfig(this);
        }
    }
}
