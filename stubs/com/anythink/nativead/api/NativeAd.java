package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import standin.StandInPage;

/**
 * Stand-in for a loaded TopOn (AnyThink) native ad (not the vendor's code). It is self-rendered
 * (isNativeExpress() is false): renderAdContainer puts the given view into the container, or a
 * plain labelled view when none is given; prepare makes the container and the prepare info's
 * click views report clicks, and reports the impression on the main thread.
 */
public class NativeAd {
    private final ATAdInfo mAdInfo;
    private final ATNativeMaterial mMaterial;
    private ATNativeEventListener mListener;
    private boolean mDestroyed;

    NativeAd(ATAdInfo adInfo, ATNativeMaterial material) {
        mAdInfo = adInfo;
        mMaterial = material;
    }

    public ATAdInfo getAdInfo() {
        return mAdInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return mMaterial;
    }

    /**
     * Fixed false in this stub; the real SDK answers for each loaded ad and gives true for express
     * (template) ads.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mListener = listener;
    }

    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        if (mDestroyed || container == null) {
            return;
        }
        container.removeAllViews();
        View content = selfRenderView;
        if (content == null) {
            TextView label = new TextView(container.getContext());
            label.setText(mMaterial.getTitle() + " · " + mMaterial.getDescriptionText());
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(0x2E, 0x3A, 0x4B));
            label.setGravity(Gravity.CENTER);
            int pad = (int) (12 * container.getResources().getDisplayMetrics().density);
            label.setPadding(pad, pad, pad, pad);
            content = label;
        } else if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        if (mDestroyed || container == null) {
            return;
        }
        View.OnClickListener click = v -> {
            if (!mDestroyed && mListener != null) {
                mListener.onAdClicked(container, mAdInfo);
            }
        };
        container.setOnClickListener(click);
        if (prepareInfo != null) {
            for (View view : prepareInfo.getClickViewList()) {
                view.setOnClickListener(click);
            }
        }
        // The real SDK reports the impression when the ad view is actually shown, but this stub
        // posts it as soon as prepare runs.
        StandInPage.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onAdImpressed(container, mAdInfo);
            }
        });
    }

    public void destory() {
        mDestroyed = true;
        mListener = null;
    }
}
