/*
 * Each test drives ToponAdUtil through the helpers inherited from AdTest. It calls advance(0)
 * after each load or show before checking the outcome, then inspects the latest dialog, toasts,
 * the showCount and downloadCount preferences, callback lists, or the children of ATNativeAdView
 * containers. A fresh host is taken before every test.
 */
package com.example.model_toponad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.base.AdTest;

/** Starting reward ads and showing native ads through ToponAdUtil. */
public class ToponAdUtilTest extends AdTest {
    /**
     * Replaced before each test. The native tests look up R.id.adView in it.
     */
    private Host host;

    @Before
    public void openHost() {
        host = host();
    }

    @Test
    public void startJiLiAdLoadsShowsAndRefusesAnUnreadyAd() {
        // After advance(0), the ad's dialog shows and showCount reaches 1.
        new ToponAdUtil().startJiLiAd(user.userId);
        advance(0);
        assertTrue(text(latestDialog()).startsWith("激励视频广告"));
        assertEquals(1, SPUtils.getInstance().getInt("showCount"));
        // Called again with no advance in between, it toasts the load failure and leaves showCount
        // at 1.
        new ToponAdUtil().startJiLiAd(user.userId);
        assertEquals("广告加载失败，请稍后获取", toast());
        assertEquals(1, SPUtils.getInstance().getInt("showCount"));
    }

    @Test
    public void firstClickOnRewardAdCountsOnce() {
        new ToponAdUtil().loadJiLiAd(user.userId, true);
        advance(0);
        TextView label = find(latestDialog().getWindow().getDecorView(), TextView.class, null);
        // Two taps on the same label leave downloadCount at 1, so only the first click of a
        // showing counts.
        label.performClick();
        label.performClick();
        assertEquals(1, SPUtils.getInstance().getInt("downloadCount"));
    }

    @Test
    public void aRewardIsReportedOnceAndALaterSkippedAdIsAnError() {
        List<String> got = new ArrayList<>();
        ToponAdUtil ads = new ToponAdUtil().jiliCallBack(new ToponAdUtil.JiLiListener() {
            @Override
            public void onError(String msg) {
                got.add("error " + msg);
            }

            @Override
            public void onShow(String showId, String ecpm) {
                got.add("show " + ecpm);
            }
        });
        ads.loadJiLiAd(user.userId, true);
        advance(0);
        // Closing normally produces the single onShow, with ecpm 1.0.
        tap("关闭");
        ads.loadJiLiAd(user.userId, true);
        advance(0);
        latestDialog().cancel(); // back: the video is skipped
        advance(0);
        // The expected order is the reward from the first ad, then the skip of the second reported
        // through onError.
        assertEquals(List.of("show 1.0", "error 广告关闭"), got);
    }

    @Test
    public void eachNativeCallOnOneUtilRendersIntoItsOwnView() {
        ToponAdUtil ads = new ToponAdUtil();
        List<String> got = new ArrayList<>();
        FrameLayout[] boxes = {new FrameLayout(host), new FrameLayout(host)};
        // One ToponAdUtil renders both boxes, and each box holds its own ATNativeAdView with id
        // R.id.adView.
        for (int i = 0; i < 2; i++) {
            ATNativeAdView adView = new ATNativeAdView(host);
            adView.setId(R.id.adView);
            boxes[i].addView(adView);
            // Copied to an effectively final local so the anonymous listener can capture the loop
            // index.
            int which = i;
            ads.showXinXi(boxes[i], user.userId, host, new ToponAdUtil.XinXiEcmpListener() {
                @Override
                public void onError() {
                }

                @Override
                public void onEcpm(String ecpm) {
                    got.add(which + " " + ecpm);
                }
            });
            advance(0);
        }
        ATNativeAdView row = new ATNativeAdView(host);
        ads.loadNativeAd(row, 3);
        advance(0);
        assertEquals(List.of("0 1.0", "1 1.0"), got);
        // The product of two non-negative counts is 1 only when both the second box's ad view and
        // row have exactly one child.
        assertEquals(1, ((ATNativeAdView) boxes[1].findViewById(R.id.adView)).getChildCount() * row.getChildCount());

        // A second container keeps its own self-render view, and the first keeps its.
        ATNativeAdView first = host.findViewById(R.id.adView), second = host().findViewById(R.id.adView);
        // Keeps the current self-render children so the later calls can be checked for keeping
        // them rather than replacing them.
        View firstSelf = first.getChildAt(0), secondSelf = second.getChildAt(0);
        ads.showXinXi(host, first, () -> {
        });
        advance(0);
        ads.showXinXi(host, second, () -> {
        });
        advance(0);
        // Uses reference equality, so each container must still hold the very same child object.
        assertTrue(first.getChildAt(0) == firstSelf && second.getChildAt(0) == secondSelf);
    }

    @Test
    public void nativeAdsRenderIntoTheirViews() {
        ATNativeAdView row = new ATNativeAdView(host);
        new ToponAdUtil().loadNativeAd(row, 3);
        // showXinXiLiu fills the host's adView, while the row was loaded separately through
        // loadNativeAd.
        host.showXinXiLiu();
        advance(0);
        assertEquals("信息流广告 · xinxiliu-standin", ((TextView) row.getChildAt(0)).getText().toString());
        ATNativeAdView adView = host.findViewById(R.id.adView);
        // The host's ad view must hold the self-render layout, whose title and text are checked
        // next.
        assertEquals(R.id.native_selfrender_view, adView.getChildAt(0).getId());
        assertEquals("信息流广告", ((TextView) adView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("xinxiliu-standin", ((TextView) adView.findViewById(R.id.tvText)).getText().toString());
    }
}
