package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.hutool.core.util.StrUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) rewarded video (not the vendor's code). load() answers on the
 * main thread: failed for a blank placement id, loaded otherwise. show() presents a plain page
 * (Dialog) and reports play start; when the user taps "关闭" it reports play end, onReward (fresh
 * show id, eCPM of ATSDK.standInEcpm) and onRewardedVideoAdClosed. Back skips the video: closed
 * without a reward.
 */
public class ATRewardVideoAd {
    private final Context mContext;
    private final String mPlacementId;
    private final Map<String, Object> mLocalExtra = new HashMap<>();
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        if (localExtra != null) {
            mLocalExtra.putAll(localExtra);
        }
    }

    public void load() {
        StandInPage.post(() -> {
            if (StrUtil.isBlank(mPlacementId)) {
                mReady = false;
                if (mListener != null) {
                    mListener.onRewardedVideoAdFailed(AdError.blankPlacement());
                }
                return;
            }
            mReady = true;
            if (mListener != null) {
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        ATAdInfo info = ATAdInfo.fresh(mPlacementId);
        if (!mReady || activity == null) {
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayFailed(new AdError("4002", "no ad ready to show"), info);
            }
            return;
        }
        mReady = false;
        Object userId = mLocalExtra.get("user_id");
        String label = "激励视频广告\n" + mPlacementId + (userId != null ? "\n用户 " + userId : "");
        boolean[] skipped = {false};
        Dialog page = StandInPage.show(activity, label, true, v -> {
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayClicked(info);
            }
        }, () -> {
            if (mListener != null) {
                if (!skipped[0]) {
                    mListener.onRewardedVideoAdPlayEnd(info);
                    mListener.onReward(info);
                }
                mListener.onRewardedVideoAdClosed(info);
            }
        });
        page.setOnCancelListener(d -> skipped[0] = true);
        if (mListener != null) {
            mListener.onRewardedVideoAdPlayStart(info);
        }
    }
}
