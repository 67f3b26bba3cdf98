/*
 * Exercises the code-login screen against the test server. Each test opens a fresh screen with an
 * empty channel and a new phone number. The tests cover sending the SMS code with its countdown
 * and the order of the form's checks before any request. The last test follows a full login into
 * the stored session, the parent binding and the game page's shown id.
 */
package top.lorrenia.model_multui.activity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;
import top.lorrenia.caitigame.MainActivity;
import top.lorrenia.caitigame.WxLoginActivity;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Login;

/** The code-login screen: captcha, SMS code, the checks before login, and the login itself. */
public class LoginByCodeTest extends AppTest {
    private LoginByCode screen;
    private String phone;

    @Before
    public void openScreen() {
        TAPPCont.channel = "";
        TAPPCont.mAgentWeb = null;
        // "13" plus the first nine digits of nanoTime makes an 11-digit number, e.g.
        // 123456789012345 gives "13123456789", different on each run.
        phone = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        screen = Robolectric.buildActivity(LoginByCode.class).setup().get();
    }

    @Test
    public void showsTheCaptchaAndSendsTheCodeWithACountdown() {
        // The captcha image loads asynchronously, so the test waits for it before using the form.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.ivCode)).getDrawable() != null);
        TextView tvCode = screen.findViewById(R.id.tvCode);
        tvCode.performClick();
        assertEquals("请输入手机号", Login.toast());
        assertTrue(tvCode.isEnabled());

        type(R.id.edPhone, phone);
        tvCode.performClick();
        // The button is disabled right after the click, before the server answers.
        assertFalse(tvCode.isEnabled());
        waitFor(() -> "发送成功，请查看短信".equals(Login.toast()));
        assertTrue(server().lastCode(phone) != null);
        // The countdown ends with the button enabled again and labelled "重新获取".
        waitFor(() -> "重新获取".contentEquals(tvCode.getText()) && tvCode.isEnabled());
    }

    @Test
    public void loginChecksAgreementPhoneCodePasswordThenShowsTheRefusal() {
        String[] toasts = {"请先阅读并同意用户协议/隐私协议", "请输入手机号", "请输入验证码", "请输入密码"};
        Runnable[] fill = {() -> ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true),
                () -> type(R.id.edPhone, phone), () -> type(R.id.edCode, "000000"), () -> type(R.id.edPwd, "pw")};
        // Each round taps login, expects the toast of the first unmet check, then meets that
        // check: round 0 expects the agreement toast, round 3 the password one.
        for (int i = 0; i < toasts.length; i++) {
            screen.findViewById(R.id.tvLogin).performClick();
            assertEquals(toasts[i], Login.toast());
            fill[i].run();
        }
        // None of the refused taps reached the server.
        assertEquals(0, Login.calls("/api/upUser/phoneLogin", c -> phone.equals(c.params.get("phone"))));
        screen.findViewById(R.id.tvLogin).performClick();
        // The server refuses "000000" with "验证码错误"; the screen stays open and no token is stored.
        waitFor(() -> "验证码错误".equals(Login.toast()));
        assertFalse(screen.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    @Test
    public void loginStoresTheSessionBindsTheChannelTellsTheGameAndCloses() {
        ApiServer.User inviter = server().createUser(0);
        // The inviter's recommend code is the channel, which login binds as the new user's parent.
        TAPPCont.channel = inviter.recommendCode;
        // Baseline count of userInfo requests without a user id, taken before the game page opens.
        long guestCalls = Login.calls("/api/upUser/userInfo", c -> c.userId == null);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) game.findViewById(top.lorrenia.caitigame.R.id.flRoot)).getChildAt(0);
        // The game page asks for the guest's info on resume and after a second; both are refused.
        waitFor(() -> Login.calls("/api/upUser/userInfo", c -> c.userId == null) >= guestCalls + 2);
        Login.settle();
        assertTrue(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("ID:-"));
        // Opened only to check that a successful code login finishes it too.
        WxLoginActivity wx = Robolectric.buildActivity(WxLoginActivity.class).setup().get();

        type(R.id.edPhone, phone);
        screen.findViewById(R.id.tvCode).performClick();
        waitFor(() -> server().lastCode(phone) != null);
        type(R.id.edCode, server().lastCode(phone));
        type(R.id.edPwd, "secret");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.tvLogin).performClick();
        waitFor(screen::isFinishing);

        String userId = SPUtils.getInstance().getString("userId");
        assertEquals(phone, server().user(userId).phone);
        assertEquals(SPUtils.getInstance().getString("token"), TAPPCont.token);
        assertEquals(userId, TAPPCont.userId);
        assertTrue(wx.isFinishing());
        // Binding and the game page's new id come after the screen finishes, so both are waited
        // for.
        waitFor(() -> inviter.userId.equals(server().user(userId).parentId));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("ID:" + userId));
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
