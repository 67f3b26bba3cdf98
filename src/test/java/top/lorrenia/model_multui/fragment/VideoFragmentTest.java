/*
 * Covers the short-drama screens. AndroidInterface.toPage shows a toast and opens nothing while
 * the stored groMoreAppId is empty, and opens ShortVideoActivity once that value is restored. In
 * ShortVideoActivity, the grid shows three category tabs and loads 20 dramas a page. A drag at its
 * end adds a page, and a refresh brings it back to 20. A failed page for an unknown category still
 * lets the next load-more start. Finally a chosen drama opens VideoPlayActivity. loadMore sends a
 * fake drag to the refresh layout and reports whether the grid moved.
 */
package top.lorrenia.model_multui.fragment;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

import top.lorrenia.model_multui.AndroidInterface;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.activity.ShortVideoActivity;
import top.lorrenia.model_multui.activity.VideoPlayActivity;
import top.lorrenia.model_multui.activity.VideoSearchActivity;
import top.lorrenia.model_ui.base.UpGameApp;

/** The short dramas: opening from the web page, the drama grid and the drama screen. */
public class VideoFragmentTest extends TabHomeTestBase {

    /** A drag up from the end of the grid; whether it pulled the grid (no load-more running). */
    private static boolean loadMore(Activity screen, RecyclerView grid) {
        row(grid, grid.getAdapter().getItemCount() - 1);
        // A 400-pixel drag upward at x 100: down at 600, moves to 500 and 200, and up at 200.
        float[] ys = {600, 500, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        boolean pulled = false;
        for (int i = 0; i < ys.length; i++) {
            // Read before each event, so it holds the effect of the previous one; the last read
            // follows the move to 200, ahead of the release.
            pulled = grid.getTranslationY() < 0;
            // obtain takes down time 0 and event time i, so the four events are 1 ms apart.
            screen.findViewById(R.id.smartRefreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
        }
        waitFor(() -> true);
        advance(300); // the grid springs back
        return pulled;
    }

    @Test
    public void pageOpensDramasOnlyWhenTheDramaServiceStarts() {
        logIn(0);
        Robolectric.buildActivity(VideoSearchActivity.class).setup();
        AndroidInterface bridge = new AndroidInterface(null);
        // The app id is saved and emptied so the first toPage fails, then restored before the
        // second call.
        String appId = SPUtils.getInstance().getString("groMoreAppId");
        SPUtils.getInstance().put("groMoreAppId", "");
        started(Object.class);
        bridge.toPage("me");
        SPUtils.getInstance().put("groMoreAppId", appId);
        assertEquals("短剧暂时无法打开·", toast());
        assertFalse(started(ShortVideoActivity.class));
        bridge.toPage("me");
        assertTrue(started(ShortVideoActivity.class));
    }

    @Test
    public void gridPagesByTwentyPerCategoryAndOpensTheChosenDrama() {
        // The drama service is started before the screen is built, so its first page can load.
        UpGameApp.initDJVideo();
        Activity screen = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
        waitFor(() -> true);
        TabControlView tabs = screen.findViewById(R.id.tabBar);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The three tab labels, then the checked tab, then the item count: 20 on the first page.
        assertEquals("都市|古装|悬疑|都市|20", text(tabs) + tabs.getChecked() + "|" + grid.getAdapter().getItemCount());
        assertEquals("都市短剧 第1部|共27集·已完结|共113人喜欢|", text(screen.findViewById(R.id.tvTopTitle))
                + text(screen.findViewById(R.id.tvTotal)) + text(screen.findViewById(R.id.tvLove)));
        // Page 2 adds 4 dramas, making 24, and page 3 adds none, so the count stays 24 both times.
        for (int page = 2; page <= 3; page++) { // the third page is empty
            loadMore(screen, grid);
            assertEquals(24, grid.getAdapter().getItemCount());
        }
        SmartRefreshLayout pull = screen.findViewById(R.id.smartRefreshLayout);
        // autoRefresh returns true only when a refresh starts, so the second true shows the first
        // one has finished.
        assertTrue(pull.autoRefresh());
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertTrue(pull.autoRefresh()); // the first refresh has finished
        waitFor(() -> true);

        // A category the service doesn't know: its failed page ends the load-more, so another can start.
        tabs.setItems(new String[]{"都市", "未知"}, new String[]{"都市", "未知"});
        tabs.getChildAt(1).performClick();
        // && evaluates the second drag only if the first one moved the grid.
        assertTrue(loadMore(screen, grid) && loadMore(screen, grid));

        tabs.setItems(new String[]{"都市", "古装"}, new String[]{"都市", "古装"});
        tabs.getChildAt(1).performClick();
        // Switching to 古装 loads that category's own first page of 20.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertTrue(text(row(grid, 0)).startsWith("古装短剧 第1部|"));
        opens(row(grid, 1), VideoPlayActivity.class);
        Activity play = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        // A VideoPlayActivity built without an intent still shows the second drama, so the chosen
        // drama is found outside the intent.
        assertEquals("古装短剧 第2部|", text(play.findViewById(R.id.tvTopTitle)));
        opens(screen.findViewById(R.id.tvToLook), VideoPlayActivity.class);
        // The top button opens the drama shown at the top, and its title is then kept in the
        // stored "djxDrama" value.
        assertTrue(SPUtils.getInstance().getString("djxDrama").contains("都市短剧 第1部"));
    }
}
