/*
 * Calls the "android" bridge object directly and reads the scripts it sends back to the page. The
 * question calls send jsQuestion with an id one past the question index. The guoguan ad moves to
 * the next question and wraps to 0 after the fifth, clearing the answered set. Ad calls return a
 * placeholder at once and do their work on the main thread. Page and login calls open screens for
 * a user and refuse or redirect a guest. toStartMain runs its listener and then refreshes the
 * user.
 */
package top.lorrenia.model_multui;

import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_multui.activity.ChatActivity;
import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_multui.activity.MeActivity;
import top.lorrenia.model_multui.activity.ShortVideoActivity;
import top.lorrenia.model_multui.activity.TaskInfoActivity;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.Login;

/** The bridge the page calls ("android"), with the page's side played by the test. */
public class AndroidInterfaceTest extends GamePageTest {
    /** The index sent with the question the page got (checked against its id); forgets the scripts. */
    private int question() {
        // Waits for the page to be sent a jsQuestion script.
        waitFor(() -> !scripts("jsQuestion").isEmpty());
        int id = JSONUtil.parseObj(args("jsQuestion").getStr(0)).getInt("id");
        // The second argument's index must be the first argument's id minus one. With stored ques
        // 2, the id is 3 and the index is 2.
        assertEquals(id - 1, (int) JSONUtil.parseObj(args("jsQuestion").getStr(1)).getInt("index"));
        // Clearing the scripts makes the next call wait for a new question.
        Page.scripts.clear();
        return id - 1;
    }

    @Test
    public void androidQuestionSendsTheCurrentQuestion() {
        SPUtils.getInstance().put("ques", 2);
        open();
        bridge.androidQuestion();
        assertEquals(2, question());
    }

    @Test
    public void guoguanAdvancesTheQuestionAndAsksForTheAd() {
        open();
        // Set after opening, so the bridge reads these values rather than the screen's start.
        SPUtils.getInstance().put("ques", 2);
        SPUtils.getInstance("Qus").put("answered", "1");
        assertEquals("广告加载中...", bridge.showAd("guoguan"));
        assertEquals(3, question());
        assertEquals("1", SPUtils.getInstance("Qus").getString("answered"));
        int asks = calls("/api/pay/getNextCoin");
        settle(() -> calls("/api/pay/getNextCoin") > asks);
        // The click type carries the question number from before the advance: ques 2 gives
        // "guoguan2" and the question becomes 3.
        assertEquals("guoguan2", TAPPCont.clickType);

        SPUtils.getInstance().put("ques", 5);
        // From ques 5 the advance wraps to 0 and empties the "Qus" store.
        bridge.showAd("guoguan");
        assertEquals(0, question());
        assertEquals(0, SPUtils.getInstance().getInt("ques"));
        assertTrue(SPUtils.getInstance("Qus").getAll().isEmpty());
    }

    @Test
    public void adCallsReturnAtOnceAndRunOnTheMainThread() throws Exception {
        logIn(0);
        open();
        String[] back = new String[3];
        // The calls come from a background thread, as the page's would.
        Thread page = new Thread(() -> {
            back[0] = bridge.showAdJust("house");
            back[1] = bridge.showAdNext("red01");
            back[2] = bridge.onLaunch("v7");
        });
        page.start();
        page.join();
        // Both ad calls return the loading text and onLaunch returns its argument. clickType is
        // still empty, so no ad work has run yet.
        assertEquals("广告加载中...|广告加载中...|v7|", String.join("|", back) + "|" + TAPPCont.clickType);
        int asks = calls("/api/pay/getNextCoin");
        // A zero tick runs the posted main-thread work, which sets "house" and toasts for the
        // red-packet ad. It also leads to two getNextCoin requests.
        tick(0);
        assertEquals("house", TAPPCont.clickType);
        assertEquals("红包广告加载中，请勿重复点击", toast());
        settle(() -> calls("/api/pay/getNextCoin") == asks + 2);
    }

    @Test
    public void pagesOpenForAUserAndAGuestIsAskedToLogIn() {
        logIn(0);
        open();
        // started() drains the started list so that only this test's intents are read.
        started();
        for (String page : new String[]{"me", "toapply", "team", "share"}) {
            bridge.toPage(page);
        }
        bridge.toMe();
        // In order, "me" opens ShortVideoActivity, "toapply" opens MeActivity, "team" opens
        // TaskInfoActivity, "share" opens ChatActivity, and toMe opens MeActivity.
        assertEquals(List.of(ShortVideoActivity.class.getName(), MeActivity.class.getName(),
                TaskInfoActivity.class.getName(), ChatActivity.class.getName(), MeActivity.class.getName()), started());

        TAPPCont.token = "";
        bridge.toPage("team");
        bridge.toMe();
        // A guest starts nothing and is toasted instead.
        assertTrue(started().isEmpty());
        assertEquals("请先微信登录", toast());
    }

    @Test
    public void loginCallsTellAUserLoginOkAndStartAGuestsLogin() throws Exception {
        Login.installWeChat();
        logIn(0);
        open();
        waitFor(() -> !scripts("getUserInfo").isEmpty());
        for (Runnable login : new Runnable[]{bridge::wxLogin, bridge::codeLogin, bridge::wxLoginLoad}) {
            int sent = Page.scripts.size();
            login.run();
            // For a logged-in user, each login call sends only loginOk().
            assertEquals(List.of("loginOk()"), Page.scripts.subList(sent, Page.scripts.size()));
        }

        TAPPCont.token = "";
        Page.scripts.clear();
        started();
        bridge.wxLogin();
        bridge.codeLogin();
        bridge.wxLoginLoad();
        List<String> opened = started();
        // A guest's wxLogin starts a WeChat activity and codeLogin starts LoginByCode. None of the
        // calls send a script.
        assertTrue(opened.get(0), opened.get(0).startsWith("com.tencent.mm."));
        assertEquals(LoginByCode.class.getName(), opened.get(1));
        assertTrue(Page.scripts.isEmpty());
    }

    @Test
    public void toStartMainRunsItsListenerThenRefreshesTheUser() {
        logIn(0);
        open();
        waitFor(() -> !scripts("getUserInfo").isEmpty());
        int before = calls("/api/upUser/userInfo");
        boolean[] ran = {false};
        bridge.setStartMain(() -> ran[0] = true);
        bridge.toStartMain();
        // The listener has already run by the time toStartMain returns, and the userInfo request
        // follows.
        assertTrue(ran[0]);
        waitFor(() -> calls("/api/upUser/userInfo") == before + 1);
    }
}
