/*
 * Extends BaseActivity with showXinXiLiu, which puts a native feed ad into the layout's adView
 * slot when the layout has one; the inherited initRootData is passed through unchanged.
 */
package top.lorrenia.model_ui.activity;

import android.view.View;

import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.ActivityUtils;
import com.example.model_toponad.R;
import com.example.model_toponad.ToponAdUtil;

public abstract class BaseStartChaPingActivity extends BaseActivity {

    @Override
    public void initRootData(View view) {
        super.initRootData(view);
    }

    public void showXinXiLiu() {
        ATNativeAdView adView = superRootView.findViewById(R.id.adView);
        if (adView != null) {
            // The ad is hosted on ActivityUtils' top activity rather than on this activity. The
            // completion callback is empty.
            new ToponAdUtil().showXinXi(ActivityUtils.getTopActivity(), adView, () -> {
                // 信息流回调
            });
        }
    }
}
