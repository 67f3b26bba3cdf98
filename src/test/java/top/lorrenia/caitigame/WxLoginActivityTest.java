/*
 * Drives WxLoginActivity and WeChat's answers to it through WXEntryActivity. Before each test the
 * app's start is rerun until the privacy URL arrives, WeChat is marked installed, and the screen
 * is opened. The WeChat button sends an auth request only with the agreement ticked, and the links
 * open their screens. Only a granted answer with a code logs in, which stores the token and user
 * id and makes exactly one wxLogin call.
 */
package top.lorrenia.caitigame;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

import top.lorrenia.caitigame.wxapi.WXEntryActivity;
import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_ui.activity.ToCallMeActivity;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.privacy.PrivacyInit;
import top.lorrenia.privacy.WebCusActivity;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Login;

/** The WeChat login screen and WeChat's answer (the SDK's classes need the frames instrumenting adds). */
public class WxLoginActivityTest extends AppTest {
    private WxLoginActivity screen;

    @Before
    public void openScreen() throws Exception {
        // Left by earlier starts: the app's start sets it again from the server's answer.
        PrivacyInit.webYinShiUrl = "";
        RuntimeEnvironment.getApplication().onCreate();
        // The privacy URL, cleared above, is filled from the server's reply to the app's start.
        waitFor(() -> !PrivacyInit.webYinShiUrl.isEmpty());
        // With WeChat marked installed, the login button's request can be caught as an intent.
        Login.installWeChat();
        screen = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
    }

    @Test
    public void weChatLoginStartsOnlyWithTheAgreementTicked() {
        // Without the tick, the tap toasts, sends no request and leaves the screen open.
        screen.findViewById(R.id.ivLoginWx).performClick();
        assertEquals("请先阅读并同意用户协议/隐私协议", Login.toast());
        assertNull(Login.weChatRequest());
        assertFalse(screen.isFinishing());

        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.ivLoginWx).performClick();
        Intent request = Login.weChatRequest();
        // The request goes to WeChat with the server's app id and asks for the snsapi_userinfo
        // scope.
        assertEquals("weixin://sendreq?appid=" + server().settings.wxKey, request.getStringExtra("_mmessage_content"));
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksOpenTheirScreensAndALoginClosesIt() {
        String privacy = server().baseUrl() + "/privacy";
        // The user agreement and the privacy agreement both open the server's privacy page.
        assertEquals(privacy, opened(R.id.tvUserXY, WebCusActivity.class).getStringExtra("url"));
        assertEquals(privacy, opened(R.id.tvYinShiXY, WebCusActivity.class).getStringExtra("url"));
        assertNotNull(opened(R.id.toAbout, ToCallMeActivity.class));
        assertNotNull(opened(R.id.tvPhone, LoginByCode.class));

        // A login done elsewhere, announced on the event bus, closes this screen.
        EventBus.getDefault().post(new LoginByCode.LoginEvent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyAGrantedWeChatAnswerLogsIn() {
        long before = wxLogins();
        SendAuth.Resp cancel = new SendAuth.Resp();
        // A cancelled answer closes the entry activity but leaves the login screen open, and
        // wxLogins() counts it as no call.
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(cancel).isFinishing());
        assertFalse(screen.isFinishing());

        // The nanoTime suffix makes the code unique, so the shared server maps it to a fresh open
        // id.
        String code = "wx-code-" + System.nanoTime();
        server().wxCodes.put(code, "o-" + code);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = code;
        assertTrue(answer(granted).isFinishing());
        waitFor(() -> !SPUtils.getInstance().getString("token").isEmpty());

        String userId = SPUtils.getInstance().getString("userId");
        assertEquals("o-" + code, server().user(userId).wxOpenId);
        assertEquals(SPUtils.getInstance().getString("token"), TAPPCont.token);
        assertEquals(userId, TAPPCont.userId);
        assertTrue(screen.isFinishing());
        // The granted answer alone made one wxLogin request.
        assertEquals(before + 1, wxLogins());
    }

    private Intent opened(int id, Class<? extends Activity> target) {
        screen.findViewById(id).performClick();
        return Login.started(target.getName());
    }

    private static WXEntryActivity answer(BaseResp resp) {
        // Login.weChatAnswer builds the intent WeChat would send back, and the entry activity is
        // built from it.
        return Robolectric.buildActivity(WXEntryActivity.class, Login.weChatAnswer(resp)).setup().get();
    }

    private static long wxLogins() {
        // Every call to the wxLogin path is counted, whatever its content.
        return Login.calls("/api/upUser/wxLogin", c -> true);
    }
}
