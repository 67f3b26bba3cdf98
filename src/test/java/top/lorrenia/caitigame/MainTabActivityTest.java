/*
 * Drives MainTabActivity with the tab-home harness and checks its five tabs. Each tab's fragment
 * is built on first tap under the tag of its index, and only the current one is shown. It checks
 * that just one interstitial is asked for at a time. Opening shows the notice and the update
 * prompt and takes a copied channel. It also covers the game list tab: its summary, categories and
 * adapters, marquee, invite prompt, and the Kuaishou and play-wall rows. Tests that change the
 * shared server settings put them back afterwards.
 */
package top.lorrenia.caitigame;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.blankj.utilcode.util.SPUtils;
import com.kwad.sdk.api.KsContentPage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_multui.FragmentFactory;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.TestFragment;
import top.lorrenia.model_multui.activity.IncomeListActivity;
import top.lorrenia.model_multui.adapter.GameCateAdapter;
import top.lorrenia.model_multui.dialog.GameSendDialog;
import top.lorrenia.model_multui.fragment.ChatFragment;
import top.lorrenia.model_multui.fragment.GameListFragment;
import top.lorrenia.model_multui.fragment.MineFragment;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogBindInv;
import top.lorrenia.model_ui.dialog.DialogWarn;

/** The tab home (tabs, interstitials, notice, update prompt, channel) and its game list tab. */
public class MainTabActivityTest extends TabHomeTestBase {
    /**
     * Index i of TABS is the button whose fragment is tagged String.valueOf(i), and KINDS[i] is
     * that fragment's class.
     */
    private static final int[] TABS = {R.id.llHome, R.id.llSecond, R.id.llThree, R.id.llFour, R.id.llMe};
    private static final Class<?>[] KINDS = {GameListFragment.class, KsContentPage.ContentFragment.class,
            ChatFragment.class, TestFragment.class, MineFragment.class};
    private MainTabActivity tabs;

    private <T extends View> T find(int id) {
        return tabs.findViewById(id);
    }

    /** Taps the game category (-1: opens the tab home), waits for the adapter it names with the rows. */
    private RecyclerView pick(int category, String adapter, int rows) {
        // A negative category builds a fresh tab home, and the other tests call pick(-1, ...)
        // before any category tap.
        if (category < 0) {
            tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        } else {
            row((RecyclerView) find(R.id.recyclerViewGameCate), category).performClick();
        }
        RecyclerView list = (RecyclerView) find(R.id.recyclerViewGame);
        // The wait passes only once the adapter's simple class name and its row count both match,
        // since a category tap swaps the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getClass().getSimpleName().equals(adapter)
                && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Only dialogs that are still showing and whose text has the interstitial label are counted,
     * so a dismissed one drops out.
     */
    private static long interstitials() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && text(d.getWindow().getDecorView()).contains("插屏广告")).count();
    }

    @Test
    public void tabsBuildOnceShowOneAndAskForOneInterstitialAtATime() {
        logIn(0);
        server().settings.versionCode = 1; // the installed version: no prompt
        pick(-1, "TaskInfoAppAdapter", 1);
        FragmentManager fm = tabs.getSupportFragmentManager();
        // Opening shows exactly one interstitial plus a DialogWarn.
        waitFor(() -> interstitials() == 1 && shown(DialogWarn.class, "") != null);
        assertNull(shown(Dialog.class, "是否升级"));
        // Kept so the check at the end can confirm that the first tab is never rebuilt.
        Fragment home = fm.findFragmentByTag("0");
        // A one-slot array lets the lambda count finished draws.
        int[] finished = {0};
        FragmentFactory.instance().setDrawListener(() -> finished[0]++);
        // The tabs are tapped from last to first, so tab j is still unbuilt while j < i, except
        // tab 0, which exists from the start.
        for (int i = TABS.length - 1; i >= 0; i--) {
            find(TABS[i]).performClick();
            // An always-true wait lets the click's posted fragment work run.
            waitFor(() -> true);
            for (int j = 0; j < TABS.length; j++) {
                Fragment f = fm.findFragmentByTag(String.valueOf(j));
                // For example with i = 2: tag "1" is null, and tags "0", "2", "3" and "4" hold
                // their kinds, with only "2" not hidden.
                assertTrue(j != 0 && j < i ? f == null : KINDS[j].isInstance(f) && f.isHidden() == (j != i));
            }
            if (i == 1) { // a played Kuaishou video reaches the DrawListener
                ((ViewGroup) ((ViewGroup) fm.findFragmentByTag("1").getView()).getChildAt(0)).getChildAt(0).performClick();
                assertEquals(1, finished[0]);
            }
        }
        assertSame(home, fm.findFragmentByTag("0"));
        // Four more tab taps added no second interstitial while the first one was still up.
        assertEquals(1, interstitials());
        shown(Dialog.class, "插屏广告").dismiss();
        // Dismissing the interstitial clears chaPingShow.
        waitFor(() -> !TAPPCont.chaPingShow);
        find(R.id.llThree).performClick();
        // After that, the next tab tap may show a new one.
        waitFor(() -> interstitials() == 1 && TAPPCont.chaPingShow);
        // Puts back the version code that the finally block below also restores.
        server().settings.versionCode = 0;
    }

    @Test
    public void opensWithNoticeUpdatePromptAndCopiedChannel() {
        // Version 2 is above the installed 1, so the prompt shows with the name and update content
        // set here.
        server().settings.versionCode = 2;
        server().settings.versionName = "2.0";
        server().settings.updateContent = "修复已知问题";
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("l", "jpymcode/CH42"));
        try {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            waitFor(() -> shown(Dialog.class, "是否升级到2.0版本？|修复已知问题") != null
                    && shown(DialogWarn.class, server().settings.notice) != null);
            waitFor(() -> "CH42".equals(TAPPCont.channel) && "CH42".equals(SPUtils.getInstance().getString("jpymcode")));
        } finally {
            server().settings.versionCode = 0;
        }
    }

    @Test
    public void gameListShowsSummaryCategoriesEachTypeOfGameMarqueeAndInvitePrompt() {
        // The user's 12345 shows below as a balance of "1.235".
        ApiServer.User me = logIn(12345);
        // A second user whose parent is me makes the invite count 1.
        server().createUser(0).parentId = me.userId;
        // The extra category brings the category adapter to four items.
        Map<String, Object> other = Map.of("dictLabel", "其他", "dictValue", "9");
        server().settings.gameCates.add(other);
        try {
            RecyclerView games = pick(-1, "TaskInfoAppAdapter", 1);
            waitFor(() -> text(find(R.id.tvTotalNum)).equals("邀请（人）\n1|")
                    && shown(DialogBindInv.class, "") != null);
            assertEquals("余额（元）\n1.235|", text(find(R.id.tvTodayIncome)));
            var cates = (GameCateAdapter) ((RecyclerView) find(R.id.recyclerViewGameCate)).getAdapter();
            // The first category starts selected and the second does not.
            assertTrue(cates.getItemCount() == 4 && cates.getItem(0).getBool("isSelect") && !cates.getItem(1).getBool("isSelect"));
            row(games, 0).performClick();
            // A row without a download link falls back to the app's own link, fetched over https.
            ((androidx.appcompat.app.AlertDialog) shown(Dialog.class, "是否升级到V.1.101版本？|新版本大小：19.5M\n\n下载试用三分钟|"))
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // An always-true wait lets the positive button's work run before the started activity
            // is read.
            waitFor(() -> true);
            assertEquals("https", shadowOf(tabs).getNextStartedActivity().getData().getScheme());
            // Category 1 gives one GameAdapter row and moves the selection off category 0.
            // Category 2 gives two TaskInfoPlayAdapter rows, and category 3 gives an empty
            // GameAdapter.
            pick(1, "GameAdapter", 1);
            assertTrue(cates.getItem(1).getBool("isSelect") && !cates.getItem(0).getBool("isSelect"));
            pick(2, "TaskInfoPlayAdapter", 2);
            pick(3, "GameAdapter", 0);

            find(android.R.id.content).getRootView().dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric: "gone"
            // 3.1 seconds after the window becomes visible, the marquee has moved on to its second
            // child.
            advance(3100);
            assertEquals(1, ((ViewFlipper) find(R.id.mqText)).getDisplayedChild());
            opens(find(R.id.tvToApply), MeToApplyActivity.class);
            opens(find(R.id.tvToBill), IncomeListActivity.class);
            opens(find(R.id.tvTotalNum), MeTeamV2Activity.class);
        } finally {
            // Removes the category again so that the shared settings keep their old list.
            server().settings.gameCates.remove(other);
        }
    }

    @Test
    public void kuaishouGameAsksGuestToLogInAndUserForKwaiAuthorisation() {
        pick(-1, "TaskInfoAppAdapter", 1);
        // The first GameAdapter row is the Kuaishou game, and for a guest its get button opens the
        // WeChat login.
        View get = row(pick(1, "GameAdapter", 1), 0).findViewById(R.id.tvToGet);
        opens(get, WxLoginActivity.class);
        logIn(0);
        get.performClick();
        // While logged in and without the Kuaishou package installed, the tap only toasts.
        assertEquals("授权失败,请确保本机已安装快手！", toast());
        assertNull(shown(GameSendDialog.class, ""));
        PackageInfo kwai = new PackageInfo();
        kwai.packageName = "com.smile.gifmaker";
        // Once the package is registered with the shadow package manager, the same tap opens the
        // send dialog.
        shadowOf(tabs.getPackageManager()).installPackage(kwai);
        get.performClick();
        assertNotNull(shown(GameSendDialog.class, "推送广告体验(今日5)"));
    }

    @Test
    public void playRowsOpenTheWallTheirTypeNamesAndAUserWithParentIsNotAskedToBind() {
        ApiServer.User me = logIn(0);
        // Giving the user a parent is what keeps the bind-invite dialog away.
        me.parentId = server().createUser(0).userId;
        pick(-1, "TaskInfoAppAdapter", 1);
        RecyclerView games = pick(2, "TaskInfoPlayAdapter", 2);
        row(games, 0).performClick();
        // Each play row opens the wall its type names, with the user as "userId:105" and that
        // wall's key.
        assertNotNull(shown(Dialog.class, "闲玩任务墙\n用户 " + me.userId + ":105\n应用 xw-key"));
        row(games, 1).performClick();
        assertNotNull(shown(Dialog.class, "巨好量试玩\n用户 " + me.userId + ":105\n应用 jhl-key"));
        // Lets any late dialog come up before its absence is checked.
        settle();
        assertNull(shown(DialogBindInv.class, ""));
    }
}
