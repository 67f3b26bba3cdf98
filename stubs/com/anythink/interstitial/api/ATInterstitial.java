package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import cn.hutool.core.util.StrUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) interstitial (not the vendor's code). load() answers on the
 * main thread: failed for a blank placement id, loaded otherwise. show() presents a plain page
 * (Dialog), reports onInterstitialAdShow, then onInterstitialAdClose when the user taps "关闭".
 */
public class ATInterstitial {
    private final Context mContext;
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    /**
     * Any non-blank placement id loads without a network request, unlike TopOn, which fetches an
     * ad from its networks and can fail.
     */
    public void load() {
        StandInPage.post(() -> {
            if (StrUtil.isBlank(mPlacementId)) {
                mReady = false;
                if (mListener != null) {
                    mListener.onInterstitialAdLoadFail(AdError.blankPlacement());
                }
                return;
            }
            mReady = true;
            if (mListener != null) {
                mListener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!mReady || activity == null) {
            if (mListener != null) {
                mListener.onInterstitialAdVideoError(new AdError("4002", "no ad ready to show"));
            }
            return;
        }
        mReady = false;
        ATAdInfo info = ATAdInfo.fresh(mPlacementId);
        // No video start or end callbacks follow, unlike TopOn with video ads.
        StandInPage.show(activity, "插屏广告\n" + mPlacementId, false, v -> {
            if (mListener != null) {
                mListener.onInterstitialAdClicked(info);
            }
        }, () -> {
            if (mListener != null) {
                mListener.onInterstitialAdClose(info);
            }
        });
        if (mListener != null) {
            mListener.onInterstitialAdShow(info);
        }
    }
}
