/*
 * Checks paged loading of the bill list: of 25 bills the first page shows 20, and an upward drag
 * on the refresh layout once the list is at its end brings in the other 5.
 */
package top.lorrenia.model_multui.activity;

import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.AccountTest;

public class IncomeListActivityTest extends AccountTest {
    @Test
    public void pagesOfTwentyThenMoreOnPullingUp() {
        ApiServer.User me = logIn(0);
        for (int i = 0; i < 25; i++) {
            // Amounts run 0.25, 1.25 up to 24.25, and the first row's 0.25 is expected to show as
            // "+0.3金币".
            me.bills.add(row("giveCoin", i + 0.25, "remark", "看视频奖励", "createTime", "2024-05-01"));
        }
        IncomeListActivity a = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("+0.3金币", ((TextView) list.getChildAt(0).findViewById(R.id.tvMoney)).getText().toString());
        list.scrollToPosition(19);
        waitFor(() -> !list.canScrollVertically(1));
        // Each pair is an action and a y position: down at 500, moves to 470 and 100, up at 100, a
        // 400 px upward pull.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 470}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] e : drag) {
            a.findViewById(R.id.smartRefreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }
}
