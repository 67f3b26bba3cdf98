package top.lorrenia.model_multui.fragment;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.caitigame.MainTabActivity;
import top.lorrenia.caitigame.WxLoginActivity;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.activity.IncomeListActivity;
import top.lorrenia.model_multui.adapter.GameAdapter;
import top.lorrenia.model_multui.adapter.GameCateAdapter;
import top.lorrenia.model_multui.adapter.TaskInfoAppAdapter;
import top.lorrenia.model_multui.adapter.TaskInfoPlayAdapter;
import top.lorrenia.model_multui.dialog.GameSendDialog;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.dialog.DialogBindInv;

/** Tab 0 of the tab home: summary, categories, the three kinds of game rows, marquee, invite. */
public class GameListFragmentTest extends TabHomeTestBase {
    private View root;

    private void open() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        root = tabs.getSupportFragmentManager().findFragmentByTag("0").getView();
        waitFor(() -> games().getAdapter() instanceof TaskInfoAppAdapter && games().getAdapter().getItemCount() == 1);
    }

    private RecyclerView games() {
        return root.findViewById(R.id.recyclerViewGame);
    }

    /** Taps the category and waits until the list shows the adapter it names with that many rows. */
    private void pick(int category, Class<?> adapter, int rows) {
        row(root.findViewById(R.id.recyclerViewGameCate), category).performClick();
        waitFor(() -> adapter.isInstance(games().getAdapter()) && games().getAdapter().getItemCount() == rows);
    }

    private static Map<String, Object> entry(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void userSeesSummaryCategoriesGamesOfEachTypeAndTheInvitePrompt() {
        ApiServer.User me = logIn(12345);
        server().createUser(0).parentId = me.userId;
        Map<String, Object> other = entry("dictLabel", "其他", "dictValue", "9");
        server().settings.gameCates.add(other);
        try {
            open();
            TextView total = root.findViewById(R.id.tvTotalNum);
            TextView balance = root.findViewById(R.id.tvTodayIncome);
            waitFor(() -> total.getText().toString().equals("邀请（人）\n1") && shown(DialogBindInv.class) != null);
            assertEquals("余额（元）\n1.235", balance.getText().toString());

            GameCateAdapter cates = (GameCateAdapter) ((RecyclerView) root.findViewById(R.id.recyclerViewGameCate)).getAdapter();
            assertEquals(4, cates.getItemCount());
            assertTrue(cates.getItem(0).getBool("isSelect") && !cates.getItem(1).getBool("isSelect"));
            row(games(), 0).performClick();
            View prompt = shown("是否升级到V.1.101版本").getWindow().getDecorView();
            assertTrue(text(prompt).contains("下载试用三分钟") && !text(prompt).contains("<b>"));

            pick(1, GameAdapter.class, 1);
            assertTrue(cates.getItem(1).getBool("isSelect") && !cates.getItem(0).getBool("isSelect"));
            pick(2, TaskInfoPlayAdapter.class, 2);
            pick(3, RecyclerView.Adapter.class, 0);

            ViewFlipper marquee = root.findViewById(R.id.mqText);
            int before = marquee.getDisplayedChild();
            // Robolectric reports the activity window as gone; tell the views it is shown.
            root.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
            advance(3100);
            assertNotEquals(before, marquee.getDisplayedChild());

            opens(root.findViewById(R.id.tvToApply), MeToApplyActivity.class);
            opens(balance, MeToApplyActivity.class);
            opens(root.findViewById(R.id.tvToBill), IncomeListActivity.class);
            opens(total, MeTeamV2Activity.class);
        } finally {
            server().settings.gameCates.remove(other);
        }
    }

    @Test
    public void kuaishouGameAsksGuestToLogInAndUserForKwaiAuthorisation() {
        open();
        pick(1, GameAdapter.class, 1);
        View get = row(games(), 0).findViewById(R.id.tvToGet);
        opens(get, WxLoginActivity.class);

        logIn(0);
        get.performClick();
        assertEquals("授权失败,请确保本机已安装快手！", toast());
        assertNull(shown(GameSendDialog.class));

        PackageInfo kwai = new PackageInfo();
        kwai.packageName = "com.smile.gifmaker";
        shadowOf(root.getContext().getPackageManager()).installPackage(kwai);
        get.performClick();
        assertTrue(text(shown(GameSendDialog.class).getWindow().getDecorView()).contains("推送广告体验(今日5)"));
    }

    @Test
    public void playRowsOpenTheWallTheirTypeNames() {
        ApiServer.User me = logIn(0);
        me.parentId = server().createUser(0).userId;
        Map<String, Object> mgj = entry("gameType", "4", "type", "3", "remark", "三", "appKey", "mgj-key", "appSecret", "s3");
        Map<String, Object> xsw = entry("gameType", "4", "type", "4", "remark", "四", "appKey", "xsw-key", "appSecret", "s4");
        server().settings.games.add(mgj);
        server().settings.games.add(xsw);
        try {
            open();
            pick(2, TaskInfoPlayAdapter.class, 4);
            String[] walls = {"闲玩任务墙", "巨好量试玩", "Moku任务墙", "悬赏任务墙"};
            String[] keys = {"xw-key", "jhl-key", "mgj-key", "xsw-key"};
            for (int i = 0; i < walls.length; i++) {
                row(games(), i).performClick();
                String page = text(shown(walls[i]).getWindow().getDecorView());
                assertTrue(page, page.contains("用户 " + me.userId + ":105") && page.contains("应用 " + keys[i]));
            }
            waitFor(() -> server().lastCall("/api/upUser/userInfo") != null);
            long settled = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > settled);
            assertNull(shown(DialogBindInv.class));
        } finally {
            server().settings.games.remove(mgj);
            server().settings.games.remove(xsw);
        }
    }
}
