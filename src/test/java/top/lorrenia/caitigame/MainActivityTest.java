/*
 * Drives the game screen through the shared game-page harness and checks what opening it produces.
 * It checks the WebView's settings, the notice and update dialogs, and the once-a-second timer.
 * Opening it clears a stale token, and a guest gets placeholder user info while a logged-in user
 * gets loginOk() before their info. A copied invite code becomes the channel, and each offer-wall
 * button opens a dialog naming its wall and user. Every test calls open() after arranging server
 * settings or stored values, because the screen reads them as it starts.
 */
package top.lorrenia.caitigame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebSettings;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_multui.GamePageTest;
import top.lorrenia.model_ui.base.TAPPCont;

/** The game screen: its page, the user info it gets, its timer and prompts. */
public class MainActivityTest extends GamePageTest {
    @Test
    public void pageGetsItsSettingsBridgeNoticeAndUpdatePrompt() {
        // A version code above the installed one (1, per the tab home test) makes the screen offer
        // an update to this version name.
        server().settings.versionCode = 1000;
        server().settings.versionName = "9.9";
        open();
        WebSettings s = web.getSettings();
        assertTrue(s.getJavaScriptEnabled() && s.getJavaScriptCanOpenWindowsAutomatically() && s.getDomStorageEnabled());
        // The page reads its own asset files, no other file or content, and nothing cross-origin.
        assertTrue(!s.getAllowFileAccess() && !s.getAllowContentAccess());
        // Pages loaded from file URLs may read other file URLs, but they get no universal access.
        assertTrue(s.getAllowFileAccessFromFileURLs() && !s.getAllowUniversalAccessFromFileURLs());
        // Both dialogs must appear: the server's notice and an upgrade question built from
        // versionName "9.9".
        waitFor(() -> dialogWith(server().settings.notice) != null && dialogWith("是否升级到9.9版本？") != null);
    }

    @Test
    public void timersTickOnceASecondAndAGuestGetsPlaceholderInfoAfterASecond() {
        // The countdown starts at 125 seconds; after the 1 s and 2 s ticks below it reads 125 - 3
        // = 122.
        SPUtils.getInstance(TAPPCont.RedList).put("time1", "125");
        TAPPCont.token = "stale";
        SPUtils.getInstance().put("token", "stale");
        open();
        waitFor(() -> scripts("getUserInfo").size() == 1);
        // The joined string is empty only if both the in-memory and the stored token were cleared,
        // so a stale token does not survive opening.
        assertEquals("", TAPPCont.token + SPUtils.getInstance().getString("token"));
        // One second of the timer sends a placeholder getUserInfo, then the refused request it
        // starts sends another, giving three in all.
        tick(1000);
        // the timer's placeholder, then the one of the refused request it starts
        waitFor(() -> scripts("getUserInfo").size() == 3);
        JSONObject info = userInfo();
        assertEquals("ID:-|1|0.00|0.00|LV0", String.join("|", info.getStr("id"), info.getStr("islogin"),
                info.getStr("money"), info.getStr("coin"), info.getStr("lv")));
        // A guest never gets loginOk().
        assertTrue(scripts("loginOk").isEmpty());
        tick(2000);
        assertEquals("122", SPUtils.getInstance(TAPPCont.RedList).getString("time1"));
    }

    @Test
    public void aUserGetsLoginOkAndTheirInfo() {
        // The server user is made with 12345, which is shown below as coin 12345 and money
        // "1.234".
        String id = logIn(12345).userId;
        open();
        waitFor(() -> !scripts("getUserInfo").isEmpty());
        JSONObject info = userInfo();
        assertEquals("1.234|12345|ID:" + id + "|0", String.join("|", info.getStr("money"), info.getStr("coin"),
                info.getStr("id"), info.getStr("islogin")));
        // The script sent just before the first getUserInfo must be loginOk(), so the page hears
        // of the login before it gets the info.
        assertEquals("loginOk()", Page.scripts.get(Page.scripts.indexOf(scripts("getUserInfo").get(0)) - 1));
    }

    @Test
    public void aCopiedInviteCodeBecomesTheChannel() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("inv", "jpymcode/AB12"));
        // Only the text after "jpymcode/" is used: "AB12" becomes the channel and is also stored
        // under the "jpymcode" key.
        open();
        waitFor(() -> "AB12".equals(TAPPCont.channel));
        assertEquals("AB12", SPUtils.getInstance().getString("jpymcode"));
    }

    @Test
    public void offerWallButtonsOpenTheirWalls() {
        // Each wall dialog names the user as "userId:appId".
        String user = logIn(0).userId + ":" + TAPPCont.appId;
        open();
        String[] walls = {"闲玩任务墙", "巨好量试玩", "Moku任务墙"};
        int[] buttons = {R.id.cl01, R.id.cl02, R.id.cl03};
        // The three buttons and the three wall names pair by index.
        for (int i = 0; i < 3; i++) {
            game.findViewById(buttons[i]).performClick();
            assertNotNull(walls[i], dialogWith(walls[i] + "\n用户 " + user));
            // The dialog is dismissed before the next button is tapped.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
