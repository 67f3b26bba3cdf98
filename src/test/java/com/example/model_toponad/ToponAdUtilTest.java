package com.example.model_toponad;

import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.base.AdTest;

/** Starting reward ads and showing native ads through ToponAdUtil. */
public class ToponAdUtilTest extends AdTest {
    private Host host;

    @Before
    public void openHost() {
        host = host();
    }

    @Test
    public void startJiLiAdLoadsShowsAndRefusesAnUnreadyAd() {
        new ToponAdUtil().startJiLiAd(user.userId);
        advance(0);
        assertTrue(text(latestDialog()).startsWith("激励视频广告"));
        assertEquals(1, SPUtils.getInstance().getInt("showCount"));
        new ToponAdUtil().startJiLiAd(user.userId);
        assertEquals("广告加载失败，请稍后获取", toast());
        assertEquals(1, SPUtils.getInstance().getInt("showCount"));
    }

    @Test
    public void firstClickOnRewardAdCountsOnce() {
        new ToponAdUtil().loadJiLiAd(user.userId, true);
        advance(0);
        TextView label = find(latestDialog().getWindow().getDecorView(), TextView.class, null);
        label.performClick();
        label.performClick();
        assertEquals(1, SPUtils.getInstance().getInt("downloadCount"));
    }

    @Test
    public void nativeAdsRenderIntoTheirViews() {
        ATNativeAdView row = new ATNativeAdView(host);
        new ToponAdUtil().loadNativeAd(row, 3);
        host.showXinXiLiu();
        advance(0);
        assertEquals("信息流广告 · xinxiliu-standin", ((TextView) row.getChildAt(0)).getText().toString());
        ATNativeAdView adView = host.findViewById(R.id.adView);
        assertEquals(R.id.native_selfrender_view, adView.getChildAt(0).getId());
        assertEquals("信息流广告", ((TextView) adView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("xinxiliu-standin", ((TextView) adView.findViewById(R.id.tvText)).getText().toString());
    }
}
