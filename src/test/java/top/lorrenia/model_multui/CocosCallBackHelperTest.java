/*
 * Exercises CocosCallBackHelper's static rules against the "RedList" store, with day-of-year
 * suffixes marking per-day claims. getTime counts down and labels a countdown. toShowAd lets a
 * type through only when its countdown, daily flag or progress allows. A full claim goes through
 * the red packet, the reward video and the reward dialog, then writes a new countdown or flag and
 * refreshes the user. The tests also cover getUserInfo's ban and invite handling, the toPage
 * routes and login consent, the eight-second click limit, and the ticker that drives the latest
 * listener until onStop.
 */
package top.lorrenia.model_multui;

import cn.hutool.core.date.DateUtil;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;
import top.lorrenia.model_multui.activity.MeActivity;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.bean.RedBean;
import top.lorrenia.model_ui.dialog.DialogStartRedpacketBig;
import top.lorrenia.test.Login;

/** The rules of the game page's helper: countdowns, ad checks and claims, user info, pages, clicks. */
public class CocosCallBackHelperTest extends GamePageTest {
    private final SPUtils red = SPUtils.getInstance(TAPPCont.RedList);
    /**
     * Per-day keys end in this day-of-year number, so they lapse when the day changes.
     */
    private final int day = DateUtil.date().dayOfYear();

    @Test
    public void getTimeLabelsTheCountdownAndStoresOneSecondLess() {
        ArrayList<RedBean> labels = new ArrayList<>();
        // Each call stores one second less, so 0 goes to "-1". It labels 125 as "02:05" and 2 as
        // "00:02", and 1 or less as claimable.
        for (int seconds : new int[]{125, 2, 1, 0}) {
            red.put("time2", seconds + "");
            CocosCallBackHelper.getTime(labels, "time2", "red02");
            assertEquals(seconds - 1 + "", red.getString("time2"));
        }
        String shown = "";
        for (RedBean bean : labels) {
            shown += bean.clickType + " " + bean.label + ",";
        }
        assertEquals("red02 02:05,red02 00:02,red02 可领取,red02 可领取,", shown);
    }

    private boolean allowed(String type) {
        boolean[] ran = {false};
        // The check passes only if the callback ran with the same type.
        CocosCallBackHelper.toShowAd(type, t -> ran[0] = type.equals(t));
        return ran[0];
    }

    @Test
    public void toShowAdChecksEachTypeBeforeTheAd() {
        // onStart seeds the countdowns, which leaves xunbao's at "0".
        CocosCallBackHelper.onStart();
        // For red01 to red04, a countdown of 2 is refused with a toast and 1 is allowed, matching
        // getTime's claimable cutoff.
        for (int i = 1; i <= 4; i++) {
            red.put("time" + i, "2");
            assertFalse(allowed("red0" + i));
            assertEquals("倒计时尚未结束", toast());
            red.put("time" + i, "1");
            assertTrue(allowed("red0" + i));
        }
        assertTrue(allowed("xunbao")); // seeded "0"
        red.put("time5", "2");
        assertFalse(allowed("xunbao"));
        assertEquals("稍后再来", toast());
        red.put("time5", "1");
        // Once today's progress is at 1, xunbao is refused even with its countdown done.
        red.put("progressNum" + day, 1);
        assertFalse(allowed("xunbao"));
        for (String type : new String[]{"item3", "noad1", "guoguan4"}) {
            assertTrue(allowed(type));
            // item and noad flags are per day, while guoguan flags have no day suffix. Either way
            // a stored "1" blocks that type.
            red.put(type + (type.startsWith("guoguan") ? "" : day), "1");
            assertFalse(allowed(type));
        }
        // A day-suffixed key does not block guoguan5, since guoguan is checked without the suffix.
        red.put("guoguan5" + day, "1");
        assertTrue(allowed("guoguan5"));
        assertTrue(allowed("house") && allowed("man2"));
        // Sign is refused but still records its click type.
        assertFalse(allowed("sign"));
        assertEquals("sign", TAPPCont.clickType);
    }

    /** A type's whole reward flow: the red packet's claim, the reward video, the reward dialog's button. */
    private void claim(String type) {
        int asks = calls("/api/pay/getNextCoin");
        DialogStartRedpacketBig before = TAPPCont.mRedpacketBig;
        // No getNextCoin request has been made when the check's callback runs.
        CocosCallBackHelper.toShowAd(type, t -> assertEquals(asks, calls("/api/pay/getNextCoin")));
        settle(() -> TAPPCont.mRedpacketBig != before && TAPPCont.mRedpacketBig.isShowing());
        DialogStartRedpacketBig big = TAPPCont.mRedpacketBig;
        // Six seconds pass before the packet's get button is tapped.
        tick(6000);
        big.findViewById(R.id.ivBtnGet).performClick();
        waitFor(() -> dialogWith("激励视频广告") != null);
        find(dialogWith("激励视频广告").getWindow().getDecorView(), "关闭").performClick();
        int users = calls("/api/upUser/userInfo");
        settle(() -> dialogWith("到账") != null);
        // The reward ends with a new userInfo request.
        waitFor(() -> calls("/api/upUser/userInfo") > users);
        dialogWith("到账").findViewById(R.id.ivBtnGet).performClick();
    }

    @Test
    public void aRewardWritesItsClaimAndRefreshesTheUser() {
        server().settings.coinsPerEcpm = 1000;
        // With a parent set, the invite prompt that getUserInfo otherwise opens stays away.
        logIn(0).parentId = "1";
        open();
        // After a claim the countdowns restart at 120, 300, 480 and 600 seconds for red01 to
        // red04.
        String[] times = {"120", "300", "480", "600"};
        for (int i = 1; i <= 4; i++) {
            red.put("time" + i, "1");
            claim("red0" + i);
            assertEquals(times[i - 1], red.getString("time" + i));
        }
        for (String type : new String[]{"item7", "noad2"}) {
            claim(type);
            assertFalse(red.getString(type + day).isEmpty());
        }
        claim("guoguan3");
        assertFalse(red.getString("guoguan3").isEmpty());
        // A xunbao claim adds one to today's progress and resets its countdown to "0".
        red.put("time5", "1");
        claim("xunbao");
        assertEquals(1, red.getInt("progressNum" + day));
        assertEquals("0", red.getString("time5"));
    }

    @Test
    public void getUserInfoBansOffersTheInviteAndOtherwiseSendsTheUser() {
        ApiServer.User user = logIn(700);
        open();
        // A user with no parent is offered the invite code.
        waitFor(() -> dialogWith("填写邀请码") != null);
        dialogWith("填写邀请码").dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        TAPPCont.channel = "c1";
        CocosCallBackHelper.getUserInfo();
        waitFor(() -> scripts("getUserInfo").size() == 2);
        user.parentId = "1";
        TAPPCont.channel = "";
        CocosCallBackHelper.getUserInfo();
        waitFor(() -> scripts("getUserInfo").size() == 3);
        // With a channel set, or with a parent, getUserInfo sends the info and opens no new
        // dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        user.delFlag = 1;
        CocosCallBackHelper.getUserInfo();
        waitFor(() -> dialogWith("账号被封禁") != null);
        // A banned user gets the ban dialog and no getUserInfo script.
        assertEquals(3, scripts("getUserInfo").size());
    }

    @Test
    public void toPageOpensAUsersPagesAndAsksAGuestForConsentBeforeLogin() throws Exception {
        Login.installWeChat();
        logIn(0);
        open();
        started();
        for (String page : new String[]{"me", "toapply", "team", "share", "login", "unknown"}) {
            CocosCallBackHelper.toPage(page);
        }
        List<String> opened = started();
        assertEquals(List.of(MeActivity.class.getName(), MeToApplyActivity.class.getName(),
                MeTeamV2Activity.class.getName(), ShareInfoListActivity.class.getName()), opened.subList(0, 4));
        // "unknown" opens nothing, and "login" for a user starts WeChat as the fifth intent.
        assertTrue(opened.size() == 5 && opened.get(4).startsWith("com.tencent.mm."));

        TAPPCont.token = "";
        CocosCallBackHelper.toPage("team");
        assertEquals("请先微信登录", toast());
        CocosCallBackHelper.toPage("login");
        waitFor(() -> dialogWith("同意后继续登录") != null);
        // Closing the consent dialog starts nothing.
        dialogWith("同意后继续登录").findViewById(top.lorrenia.model_privacy.R.id.tvClose).performClick();
        assertTrue(started().isEmpty());
        CocosCallBackHelper.toPage("login");
        waitFor(() -> dialogWith("同意后继续登录") != null);
        dialogWith("同意后继续登录").findViewById(top.lorrenia.model_privacy.R.id.tvSure).performClick();
        assertTrue(started().get(0).startsWith("com.tencent.mm."));
        CocosCallBackHelper.toPage("login");
        waitFor(() -> !started().isEmpty());
        // Once consent is given, it is not asked for again.
        assertNull(dialogWith("同意后继续登录"));
    }

    @Test
    public void clickAdTimeLimitRunsTheFirstClickAndRefusesForEightSeconds() {
        int[] runs = {0};
        CocosCallBackHelper.clickAdTimeLimit(() -> runs[0]++);
        tick(7999);
        CocosCallBackHelper.clickAdTimeLimit(() -> runs[0]++);
        assertEquals(1, runs[0]);
        assertEquals("请不要重复点击", toast());
        // tick(1) brings the time to 8 s since the first click but only 1 ms since the second, so
        // the third click is refused.
        tick(1); // the second click started the window again
        CocosCallBackHelper.clickAdTimeLimit(() -> runs[0]++);
        assertEquals(1, runs[0]);
        tick(8000);
        // 8 s after the refused third click, a click runs again.
        CocosCallBackHelper.clickAdTimeLimit(() -> runs[0]++);
        assertEquals(2, runs[0]);
    }

    @Test
    public void theTickerCallsTheLatestListenerAndStopsWithTheScreenAfterAClick() {
        CocosCallBackHelper.onStart();
        int[] ticks = {0, 0};
        for (int i = 0; i < 2; i++) {
            int which = i;
            // Two listeners are registered in turn, and only the second receives ticks: two in 2
            // s.
            CocosCallBackHelper.startShowGame(new CocosCallBackHelper.StartRedEventListener() {
                @Override
                public void initUserInfo(String json) {
                }

                @Override
                public void toSend() {
                    ticks[which]++;
                }
            });
        }
        tick(2000);
        assertEquals("0 2", ticks[0] + " " + ticks[1]);
        CocosCallBackHelper.clickAdTimeLimit(() -> {
        });
        // After a click, onStop halts the ticker, so 3 s more add no ticks.
        CocosCallBackHelper.onStop();
        tick(3000);
        assertEquals(2, ticks[1]);
    }
}
