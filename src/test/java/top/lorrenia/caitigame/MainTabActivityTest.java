package top.lorrenia.caitigame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.kwad.sdk.api.KsContentPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_multui.FragmentFactory;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.TestFragment;
import top.lorrenia.model_multui.fragment.ChatFragment;
import top.lorrenia.model_multui.fragment.GameListFragment;
import top.lorrenia.model_multui.fragment.MineFragment;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogWarn;

/** The tab home of a logged-in user: tabs, interstitials, notice, update prompt, channel. */
public class MainTabActivityTest extends TabHomeTestBase {
    private static final int[] TABS = {R.id.llHome, R.id.llSecond, R.id.llThree, R.id.llFour, R.id.llMe};
    private static final Class<?>[] KINDS = {GameListFragment.class, KsContentPage.ContentFragment.class,
            ChatFragment.class, TestFragment.class, MineFragment.class};

    @Test
    public void tabsBuildOnceShowOneAndAskForOneInterstitialAtATime() {
        logIn(0);
        server().settings.versionCode = 1; // the installed version: no prompt
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentManager fm = tabs.getSupportFragmentManager();
        waitFor(() -> shown("插屏广告") != null && shown(DialogWarn.class) != null);
        assertNull(shown("是否升级"));
        Fragment home = fm.findFragmentByTag("0");
        int[] finished = {0};
        FragmentFactory.instance().setDrawListener(() -> finished[0]++);

        for (int i = TABS.length - 1; i >= 0; i--) {
            tabs.findViewById(TABS[i]).performClick();
            waitFor(() -> true);
            for (int j = 0; j < TABS.length; j++) {
                Fragment f = fm.findFragmentByTag(String.valueOf(j));
                if (j != 0 && j < i) {
                    assertNull("tab " + j + " built before its tap", f);
                    continue;
                }
                assertTrue(KINDS[j].isInstance(f));
                assertEquals("tab " + j + " shown after tapping " + i, j == i, !f.isHidden());
            }
            if (i == 1) {
                ViewGroup list = (ViewGroup) ((ViewGroup) fm.findFragmentByTag("1").getView()).getChildAt(0);
                list.getChildAt(0).performClick();
                assertEquals(1, finished[0]);
            }
        }
        assertSame(home, fm.findFragmentByTag("0"));
        assertEquals(1, countShown("插屏广告"));

        withText(shown("插屏广告").getWindow().getDecorView(), "关闭").performClick();
        waitFor(() -> !TAPPCont.chaPingShow);
        tabs.findViewById(R.id.llThree).performClick();
        waitFor(() -> countShown("插屏广告") == 1 && TAPPCont.chaPingShow);
    }

    @Test
    public void newerServerVersionOpensUpdatePrompt() {
        server().settings.versionCode = 2;
        server().settings.versionName = "2.0";
        server().settings.updateContent = "修复已知问题";
        try {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            waitFor(() -> shown("是否升级到2.0版本") != null);
            assertTrue(text(shown("是否升级到2.0版本").getWindow().getDecorView()).contains("修复已知问题"));
            assertTrue(text(shown(DialogWarn.class).getWindow().getDecorView()).contains(server().settings.notice));
        } finally {
            server().settings.versionCode = 0;
        }
    }

    @Test
    public void copiedInviteTextBecomesChannelOnResume() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "jpymcode/CH42"));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> "CH42".equals(TAPPCont.channel));
        assertEquals("CH42", SPUtils.getInstance().getString("jpymcode"));
    }

    private static int countShown(String words) {
        int n = 0;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            n += d.isShowing() && text(d.getWindow().getDecorView()).contains(words) ? 1 : 0;
        }
        return n;
    }
}
