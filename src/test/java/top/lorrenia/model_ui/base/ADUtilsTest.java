/*
 * Drives ADUtils with this test as its callback, so each onReward coin string and each onError
 * message is appended to results in order. The RxJava clock is moved by tick and the main looper
 * by advance. Assertions read the latest shown dialog, the server's recorded calls and TAPPCont's
 * shared flags. The tests cover the reward video, the redpacket dialogs, the next-coin dialog with
 * its countdown and fallbacks, the one-at-a-time interstitial, the banner and the coin reward
 * dialog.
 */
package top.lorrenia.model_ui.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.example.model_toponad.ToponConf;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.dialog.DialogRewardV1;
import top.lorrenia.model_ui.dialog.DialogStartRedpacket;
import top.lorrenia.model_ui.dialog.DialogStartRedpacketBig;
import top.lorrenia.model_ui.dialog.DialogWarn;

/** The reward, interstitial, banner and reward-dialog flows of ADUtils. */
public class ADUtilsTest extends AdTest implements ADUtils.AdCallBack {
    private final List<String> results = new ArrayList<>();
    private final ADUtils ads = new ADUtils(this);
    private Host host;

    @Override
    public void onError(String msg) {
        results.add("error:" + msg);
    }

    @Override
    public void onReward(String coin) {
        results.add(coin);
    }

    @Before
    public void openHost() {
        host = host();
    }

    /**
     * TAPPCont.mRedpacketBig is replaced when the new dialog is ready, so waiting for a different
     * instance finds the new one.
     */
    private DialogStartRedpacketBig redpacketBig() {
        ads.loadAdRewardNextCoin();
        DialogStartRedpacketBig old = TAPPCont.mRedpacketBig;
        waitFor(() -> TAPPCont.mRedpacketBig != old);
        return TAPPCont.mRedpacketBig;
    }

    @Test
    public void rewardAdBehindLoadingGetsServerCoins() {
        // The reward is ten coins per unit of ecpm: 12.5 gives 125 here, and the default 1.0 gives
        // 10 in redpacketPreloadsOnStartAndPlaysOnClick.
        ATSDK.standInEcpm = 12.5;
        ads.loadAdRewardNotDialog();
        MiniLoadingDialog loading = (MiniLoadingDialog) latestDialog();
        advance(0);
        assertTrue(text(latestDialog()).startsWith("激励视频广告"));
        assertTrue(loading.isShowing());
        tap("关闭");
        assertFalse(loading.isShowing());
        // Closing the ad does not yet claim coins; getCoin is called only after the clock moves.
        assertEquals(0, count("/api/pay/getCoin"));
        tick(1);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("125"), results);
        assertEquals(125, server().user(user.userId).coin);
        assertEquals(1, count("/api/upApps/safeCheck"));
        assertEquals("Topon", server().lastCall("/api/pay/getCoin").params.get("adSource"));
    }

    @Test
    public void failedOrSkippedRewardAdReachesOnError() {
        // An empty placement id gives no fill, so the loading dialog closes and onError gets
        // 暂无广告，请稍后获取.
        ToponConf.toponJiLi = "";
        ads.loadAdRewardNotDialog();
        MiniLoadingDialog loading = (MiniLoadingDialog) latestDialog();
        advance(0);
        assertFalse(loading.isShowing());
        ToponConf.toponJiLi = server().settings.toponJiLi;
        ads.loadAdRewardNotDialog();
        advance(0);
        // Cancelling the ad page counts as closing it: onError gets 广告关闭 and no coins are
        // requested.
        latestDialog().cancel();
        advance(0);
        tick(1);
        assertEquals(List.of("error:暂无广告，请稍后获取", "error:广告关闭"), results);
        assertEquals(0, count("/api/pay/getCoin"));
    }

    @Test
    public void redpacketPreloadsOnStartAndPlaysOnClick() {
        ads.loadAdReward();
        DialogStartRedpacket dialog = (DialogStartRedpacket) latestDialog();
        advance(0);
        // The reward ad is loaded when the dialog opens, so it is ready before the button is
        // tapped.
        assertTrue(ToponConf.mRewardVideoAd.isAdReady());
        dialog.findViewById(R.id.ivBtnGet).performClick();
        tap("关闭");
        tick(1);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("10"), results);
    }

    @Test
    public void nextCoinDialogOneAtATimeLockedThenClaimsOrCloses() {
        DialogStartRedpacketBig first = redpacketBig();
        assertEquals("+300", ((TextView) first.findViewById(R.id.ivTop1Coin)).getText().toString());
        // A second call hides the first dialog, and each load posts the ecpm, 1.0 here.
        DialogStartRedpacketBig dialog = redpacketBig();
        assertFalse(first.isShowing());
        waitFor(() -> count("/api/pay/postUserEcpm") == 2);
        assertEquals("1.0", server().lastCall("/api/pay/postUserEcpm").params.get("ecpm"));
        // The claim unlocks at 6000 ms; at 5000 ms the tap only toasts 倒计时未结束.
        tick(5000);
        dialog.findViewById(R.id.ivBtnGet).performClick();
        assertEquals("倒计时未结束", toast());
        tick(1000);
        dialog.findViewById(R.id.ivBtnGet).performClick();
        // At the default ecpm the claim plays no ad: it toasts and closes the dialog.
        assertEquals("先养一养手机，把金额提升后再来吧~", toast());
        assertFalse(dialog.isShowing());
        DialogStartRedpacketBig third = redpacketBig();
        third.findViewById(R.id.ivClose).performClick();
        // Closing is locked until 6000 ms too; after that, the close reports 请稍后重试 to onError.
        assertTrue(third.isShowing());
        tick(6000);
        third.findViewById(R.id.ivClose).performClick();
        assertEquals(List.of("error:请稍后重试"), results);
    }

    @Test
    public void nextCoinFromFiveHundredClaimsRewardAd() {
        // A server-side lastEcpm of 50 makes the claim open the reward ad behind a loading dialog.
        server().user(user.userId).lastEcpm = "50";
        DialogStartRedpacketBig dialog = redpacketBig();
        tick(6000);
        dialog.findViewById(R.id.ivBtnGet).performClick();
        assertTrue(latestDialog() instanceof MiniLoadingDialog);
    }

    @Test
    public void nextCoinFallsBackToInterstitialOrWarnsOnServerError() {
        // Without the native placement the flow shows an interstitial; with no token the server
        // call fails and a DialogWarn asks for login.
        ToponConf.toponXinxiLiu = "";
        ads.loadAdRewardNextCoin();
        waitFor(() -> text(latestDialog()).startsWith("插屏广告"));
        TAPPCont.token = "";
        ads.loadAdRewardNextCoin();
        waitFor(() -> latestDialog() instanceof DialogWarn);
        assertEquals("请先登录", ((TextView) latestDialog().findViewById(R.id.tvBindText)).getText().toString());
    }

    @Test
    public void addCoinPlaysAdThenSignsCoins() {
        DialogStartRedpacketBig dialog = redpacketBig();
        dialog.findViewById(R.id.tvAddCoin).performClick();
        waitFor(() -> text(latestDialog()).startsWith("激励视频广告"));
        tap("关闭");
        waitFor(() -> count("/api/pay/updateCoinSign") == 1 && server().user(user.userId).coin > 0);
        assertFalse(dialog.isShowing());
        assertEquals(1, count("/api/pay/updateCoinStart"));
    }

    @Test
    public void interstitialOneAtATimePostsEcpmAndFailureFreesLock() {
        // The second showChaPing is ignored while TAPPCont.chaPingShow is set, and closing posts
        // the ecpm, 2.5, and clears the flag.
        ATSDK.standInEcpm = 2.5;
        ads.showChaPing();
        ads.showChaPing();
        advance(0);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> text(d).startsWith("插屏广告")).count());
        tap("关闭");
        waitFor(() -> count("/api/pay/postUserEcpm") == 1);
        assertEquals("2.5", server().lastCall("/api/pay/postUserEcpm").params.get("ecpm"));
        assertFalse(TAPPCont.chaPingShow);
        // With no fill, the flag is set by the call and cleared once the failure is handled, so
        // later interstitials are not blocked.
        ToponConf.toponChaPing = "";
        ads.showChaPing();
        assertTrue(TAPPCont.chaPingShow);
        advance(0);
        assertFalse(TAPPCont.chaPingShow);
    }

    @Test
    public void bannerFillsContainer() {
        FrameLayout container = new FrameLayout(host);
        ads.showBanner(container);
        advance(0);
        assertEquals("横幅广告 · banner-standin", find(container, TextView.class, null).getText().toString());
    }

    @Test
    public void coinRewardDialogShowsDigitsAndItsButtonRunsListenerAndInterstitial() {
        boolean[] got = {false};
        ads.showCoinRewardDialog("12.7", () -> got[0] = true);
        DialogRewardV1 dialog = (DialogRewardV1) latestDialog();
        assertEquals("到账12.7金币", ((TextView) dialog.findViewById(R.id.tvMoney)).getText().toString());
        ViewGroup row = dialog.findViewById(R.id.llReward);
        // For 12.7 the llReward row holds exactly three images, nx, n1 and n2, in that order.
        int[] images = {R.drawable.nx, R.drawable.n1, R.drawable.n2};
        assertEquals(images.length, row.getChildCount());
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i], shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // The button runs the listener, closes the dialog and then shows an interstitial.
        dialog.findViewById(R.id.ivBtnGet).performClick();
        advance(0);
        assertTrue(got[0]);
        assertFalse(dialog.isShowing());
        assertTrue(text(latestDialog()).startsWith("插屏广告"));
    }
}
