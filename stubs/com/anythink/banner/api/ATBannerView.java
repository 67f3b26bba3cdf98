package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import standin.StandInPage;

/**
 * Stand-in for the TopOn (AnyThink) banner view (not the vendor's code): loadAd() fills the view
 * with a plain labelled banner on the main thread; a blank placement id leaves it empty.
 */
public class ATBannerView extends FrameLayout {
    private String mPlacementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void loadAd() {
        String placementId = mPlacementId;
        StandInPage.post(() -> {
            removeAllViews();
            if (StrUtil.isBlank(placementId)) {
                Log.w("ATBannerView", "banner load failed: placement id is blank");
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("横幅广告 · " + placementId);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(0x2E, 0x3A, 0x4B));
            label.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            label.setPadding(pad, pad, pad, pad);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        });
    }
}
