/*
 * A single test clears any saved login, waits for the server config, then builds MainActivity,
 * MainTabActivity and WxLoginActivity in turn with Robolectric. It checks the game page, the
 * notice dialog and the redirect to login, shooting each screen. findWeb searches the game's view
 * tree for its WebView.
 */
package top.lorrenia.caitigame;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Screens;

/**
 * The start: the app starts against the server and opens both launcher screens as a guest. The
 * README's start command runs this class and writes a screenshot of each screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {
    @Test
    public void guestOpensGameAndTabHome() throws Exception {
        // Both the stored token and the in-memory copy are cleared, so every screen below starts
        // as a guest.
        SPUtils.getInstance().remove("token");
        TAPPCont.token = "";
        // Blocks until a wxKey has been stored, so the activities below start after it.
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());

        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout root = game.findViewById(R.id.flRoot);
        WebView web = (WebView) findWeb(root);
        // The shadow records the last URL given to the WebView, which must be the bundled game
        // page.
        assertEquals("file:///android_asset/webx/index.html", shadowOf(web).getLastLoadedUrl());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Screens.shoot(game, "game");
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "game-notice");

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Without a token, MainTabActivity starts another activity. Its intent is captured here
        // and used to build WxLoginActivity.
        Intent login = shadowOf(tabs).getNextStartedActivity();
        assertNotNull(login);
        Screens.shoot(tabs, "tabs");
        WxLoginActivity wx = Robolectric.buildActivity(WxLoginActivity.class, login).setup().get();
        assertNotNull(wx.findViewById(R.id.ivLoginWx));
        Screens.shoot(wx, "login");
    }

    /**
     * Depth-first in child order: returns the first WebView found, or null when the tree has none.
     */
    private static android.view.View findWeb(android.view.View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
