package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.hutool.core.util.StrUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) splash ad (not the vendor's code). loadAd() answers on the
 * main thread: onNoAdError for a blank placement id, onAdLoaded(false) otherwise. show() puts a
 * plain page into the container, reports onAdShow, and onAdDismiss when the user taps "关闭"
 * (the page is then removed). It never times out.
 */
public class ATSplashAd {
    private final Context mContext;
    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private boolean mReady;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void loadAd() {
        StandInPage.post(() -> {
            if (StrUtil.isBlank(mPlacementId)) {
                mReady = false;
                if (mListener != null) {
                    mListener.onNoAdError(AdError.blankPlacement());
                }
                return;
            }
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!mReady || container == null) {
            return;
        }
        mReady = false;
        ATAdInfo info = ATAdInfo.fresh(mPlacementId);
        View[] page = new View[1];
        page[0] = StandInPage.plainView(container.getContext(), "开屏广告\n" + mPlacementId, v -> {
            if (mListener != null) {
                mListener.onAdClick(info);
            }
        }, v -> {
            container.removeView(page[0]);
            if (mListener != null) {
                mListener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        });
        container.addView(page[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onAdShow(info);
        }
    }
}
