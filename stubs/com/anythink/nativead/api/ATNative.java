package com.anythink.nativead.api;

import android.content.Context;

import cn.hutool.core.util.StrUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) native ad loader (not the vendor's code). makeAdRequest()
 * answers on the main thread: onNativeAdLoadFail for a blank placement id, otherwise one ad is
 * cached and onNativeAdLoaded is called; getNativeAd() hands the cached ad out once.
 */
public class ATNative {
    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private final Map<String, Object> mLocalExtra = new HashMap<>();
    private NativeAd mCached;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    /** Records nothing: the stand-in keeps no scenario statistics. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        if (localExtra != null) {
            mLocalExtra.putAll(localExtra);
        }
    }

    public void makeAdRequest() {
        StandInPage.post(() -> {
            if (StrUtil.isBlank(mPlacementId)) {
                if (mListener != null) {
                    mListener.onNativeAdLoadFail(AdError.blankPlacement());
                }
                return;
            }
            ATAdInfo info = ATAdInfo.fresh(mPlacementId);
            mCached = new NativeAd(info, new ATNativeMaterial("信息流广告", mPlacementId));
            if (mListener != null) {
                mListener.onNativeAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mCached != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = mCached;
        mCached = null;
        return ad;
    }
}
