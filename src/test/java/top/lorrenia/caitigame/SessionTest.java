/*
 * Follows the session through MainTabActivity, WxLoginActivity and LoginByCode. A guest is sent to
 * login. An expired token is cleared, and a later LoginEvent brings the first tab back. A server
 * in maintenance toasts and leaves the token alone. Logout from the Mine tab or from MeActivity
 * clears the stored and in-memory session and finishes the open screens. The fragment factory
 * singleton is reset before each test and maintenance is switched off after each one.
 */
package top.lorrenia.caitigame;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_multui.FragmentFactory;
import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_multui.activity.MeActivity;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Login;

/** The session: where a guest or an expired session is sent, the server down, and logout. */
public class SessionTest extends AppTest {

    @Before
    public void freshTabs() throws Exception {
        // The tab fragments are kept in a singleton; the tab screens of earlier tests hold them.
        Field factory = FragmentFactory.class.getDeclaredField("mFactory");
        // The singleton field is private and static, so it is opened by reflection and nulled with
        // a null receiver.
        factory.setAccessible(true);
        factory.set(null, null);
        // Each test starts as a guest, and loggedInTabs() logs in where it is needed.
        TAPPCont.token = "";
    }

    @After
    public void serverUp() {
        // Maintenance is shared server state, so leaving it on would break the tests that follow.
        server().settings.maintenance = false;
    }

    @Test
    public void guestIsSentToLogin() {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(loginOpened());
    }

    @Test
    public void expiredSessionIsClearedAndSentToLoginAndALoginReturnsToTheFirstTab() {
        MainTabActivity tabs = loggedInTabs();
        assertFalse(loginOpened());

        // The server does not know this token, so the next request through the Me tab is refused
        // as expired.
        TAPPCont.token = "expired";
        tabs.findViewById(R.id.llMe).performClick();
        waitFor(SessionTest::loginOpened);
        assertEquals("", TAPPCont.token);
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("登录过期,请重新登录", Login.toast());
        // The Me tab's tap hid the first tab.
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("0").isHidden());

        // The login event alone brings tag "0" back into view and hides the Me tab.
        EventBus.getDefault().post(new LoginByCode.LoginEvent());
        waitFor(() -> !tabs.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("4").isHidden());
    }

    @Test
    public void serverDownShowsItsToastAndKeepsTheSession() {
        String token = logIn(0).token;
        server().settings.maintenance = true;
        Robolectric.buildActivity(LoginByCode.class).setup();
        waitFor(() -> "系统维护中,请稍后再试".equals(Login.toast()));
        // The maintenance reply leaves the logged-in token in place.
        assertEquals(token, TAPPCont.token);
    }

    @Test
    public void logoutFromTheMineTabClearsTheSessionAndClosesEverything() {
        MainTabActivity tabs = loggedInTabs();
        tabs.findViewById(R.id.llMe).performClick();
        // Running the main looper commits the Mine tab's fragment, so that its logout button
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The logout button lives in the model_multui layout, hence that module's R.
        tabs.findViewById(top.lorrenia.model_multui.R.id.ivLogout).performClick();
        confirmLogout(tabs);
    }

    @Test
    public void logoutFromTheMeScreenClearsTheSessionAndClosesEverything() {
        MainTabActivity tabs = loggedInTabs();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(top.lorrenia.model_multui.R.id.ivLogout).performClick();
        confirmLogout(tabs, me);
    }

    private static MainTabActivity loggedInTabs() {
        logIn(0);
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private static void confirmLogout(Activity... open) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("", SPUtils.getInstance().getString("userId"));
        assertEquals("", TAPPCont.token);
        // Every screen passed in must be finishing after logout.
        for (Activity activity : open) {
            assertTrue(activity.isFinishing());
        }
    }

    private static boolean loginOpened() {
        // Login is counted as opened when an intent for WxLoginActivity was started.
        return Login.started(WxLoginActivity.class.getName()) != null;
    }
}
