/*
 * Checks that a guest asking for the login page through the game bridge first gets the privacy
 * consent dialog. Closing it starts nothing, its content link opens WebCusActivity on the server's
 * privacy page, and agreeing closes it and starts WeChat login; a later login request goes
 * straight to WeChat with no new dialog. WebCusActivity is also checked to load the url it is
 * given and to finish on back.
 */
package top.lorrenia.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_multui.CocosCallBackHelper;
import top.lorrenia.model_privacy.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Login;

/** The privacy consent before a guest's login from the game page, and the page it links to. */
public class PrivacyInitTest extends AppTest {

    @Before
    public void guestOnAScreen() throws Exception {
        // An empty token makes the user a guest.
        TAPPCont.token = "";
        // Waits until the app's start has stored wxKey before the login flow runs.
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
        Login.installWeChat();
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void guestLoginAsksConsentOnceThenStartsWeChat() {
        consentDialog().findViewById(R.id.tvClose).performClick();
        assertNull(Login.weChatRequest());

        Dialog dialog = consentDialog();
        dialog.findViewById(R.id.tvContent).performClick();
        Intent page = Login.started(WebCusActivity.class.getName());
        assertEquals(server().baseUrl() + "/privacy", page.getStringExtra("url"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(Login.weChatRequest());

        CocosCallBackHelper.toPage("login");
        waitFor(() -> Login.weChatRequest() != null);
        // The latest dialog is still the one agreed to, so consent was not asked again.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void webPageShowsTheGivenUrlAndBackCloses() {
        String url = server().baseUrl() + "/privacy";
        WebCusActivity page = Robolectric.buildActivity(WebCusActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The WebView is taken as the second child of llMain.
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.llMain)).getChildAt(1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ivBack).performClick();
        assertTrue(page.isFinishing());
    }

    private static Dialog consentDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        CocosCallBackHelper.toPage("login");
        // Waits for a showing dialog other than the one present before, so a leftover dialog is
        // not taken as the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
