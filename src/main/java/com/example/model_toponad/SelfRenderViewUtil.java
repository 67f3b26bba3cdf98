package com.example.model_toponad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a self-rendered native ad view from the ad's material: the title goes into tvTitle and the
 * description into tvText, where the view has them. The whole view and those texts become the
 * ad's click views.
 */
public class SelfRenderViewUtil {

    public static void bindSelfRenderView(Context context, ATNativeMaterial adMaterial, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        if (selfRenderView == null || adMaterial == null) {
            return;
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(selfRenderView);
        TextView tvTitle = selfRenderView.findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(adMaterial.getTitle());
            clickViews.add(tvTitle);
        }
        TextView tvDesc = selfRenderView.findViewById(R.id.tvText);
        if (tvDesc != null) {
            tvDesc.setText(adMaterial.getDescriptionText());
            clickViews.add(tvDesc);
        }
        prepareInfo.setClickViewList(clickViews);
    }
}
