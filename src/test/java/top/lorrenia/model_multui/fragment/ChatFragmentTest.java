/*
 * Drives the chat screen with RxJava's computation scheduler swapped for a TestScheduler, so its
 * timers fire only when the test moves that clock. openChat logs in, builds ChatActivity, and
 * keeps the list, its live row data and the progress ring for both tests. realClock puts back the
 * scheduler and the ecpm value afterwards. The first test follows scripted lines and ad rows
 * through 49 seconds, the ecpm report, the ring completing and the red-packet reward chain. The
 * second checks which row click sets the house reward, and that no timer changes the screen after
 * it is destroyed.
 */
package top.lorrenia.model_multui.fragment;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.anythink.core.api.ATSDK;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.activity.ChatActivity;
import top.lorrenia.model_multui.adapter.ChatListAdapter;
import top.lorrenia.model_multui.bean.ChatBean;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogRewardV1;
import top.lorrenia.model_ui.dialog.DialogStartRedpacketBig;
import top.lorrenia.test.Login;

/** The chat screen, its timers on a test clock: script lines, ad rows, the ring and its reward. */
public class ChatFragmentTest extends TabHomeTestBase {
    /**
     * The lines expected to appear in the chat, in order, checked against row texts; index 0 comes
     * back once the script wraps around.
     */
    private static final String[] SCRIPT = {"大家好，今天的红包来啦", "刚答完十道题，金币到账了", "恭喜发财，大吉大利", "提现明细里点领取就能收款"};
    /**
     * Handed to RxJavaPlugins in openChat, so every interval the screen creates advances only
     * through tick or until.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The ecpm field is static and openChat overwrites it, so its value is kept here for realClock
     * to restore.
     */
    private final double ecpm = ATSDK.standInEcpm;
    private ActivityController<ChatActivity> screen;
    private RecyclerView list;
    private List<ChatBean> rows;
    private CircleProgressView ring;
    private ApiServer.User me;

    @Before
    public void openChat() {
        // Set before the activity is built, because a scheduler is taken when a timer is created,
        // and earlier timers would run on the real one.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ATSDK.standInEcpm = 60; // the next reward (600 coins) is then worth claiming
        me = logIn(0);
        screen = Robolectric.buildActivity(ChatActivity.class).setup();
        waitFor(() -> true);
        list = screen.get().findViewById(R.id.recyclerView);
        rows = ((ChatListAdapter) list.getAdapter()).getData();
        ring = screen.get().findViewById(R.id.progressView_circle_small);
    }

    @After
    public void realClock() {
        // reset clears every RxJava handler, including the computation one set above, so later
        // tests get real schedulers.
        RxJavaPlugins.reset();
        ATSDK.standInEcpm = ecpm;
    }

    /**
     * Whole seconds, so every timer emission due within that span fires in order before the views
     * are read.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        waitFor(() -> true);
    }

    /** Waits for the condition, moving the test clock a millisecond a round (no timer tick). */
    private void until(BooleanSupplier cond) {
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    @Test
    public void scriptLinesAdRowsAndTheRingThatUnlocksTheReward() {
        // At start, row 0 holds the first script line and row 1 is of type 3, which the next
        // assertions show to be an ad row.
        assertEquals(SCRIPT[0] + "|3", rows.get(0).txt + "|" + rows.get(1).type);
        // An array, so the anonymous observer below can increment the count.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.adView).getVisibility());
        // The report is waited for first, then counted: exactly one report for this user whose
        // ecpm is "60.0", the 60 set in openChat turned into a string.
        waitFor(() -> Login.calls("/api/pay/postUserEcpm", c -> me.userId.equals(c.userId)) > 0);
        assertEquals(1, Login.calls("/api/pay/postUserEcpm", c -> me.userId.equals(c.userId) && "60.0".equals(c.params.get("ecpm"))));

        // Trace: at 3 s row 2 holds SCRIPT[2], at 7 s there are still 3 rows, and at 8 s SCRIPT[3]
        // lands at index 3.
        tick(3);
        assertEquals(SCRIPT[2], rows.get(2).txt);
        tick(4);
        assertEquals(3, rows.size());
        tick(1);
        assertEquals(SCRIPT[3], rows.get(3).txt);
        tick(41); // lines at 13..48 s, wrapping to the first, and another ad row (40 s)
        // After 49 s, rows run from 2 to 13: ten lines (3, 8, then every 5 s from 13 to 48) plus
        // one ad row, which is 11 insertions.
        assertEquals(SCRIPT[0] + "|3|13", rows.get(11).txt + "|" + rows.get(12).type + "|" + rows.size());
        assertEquals(11, inserted[0]); // each new row, line or ad, is told as an insertion

        // At 49 s the ring stands at 98, so tapping the bag only toasts and opens no packet
        // dialog; one more second completes it.
        assertEquals(98, ring.getProgress());
        screen.get().findViewById(R.id.ivFuDai).performClick();
        assertEquals("红包进度未完成!", toast());
        assertNull(shown(DialogStartRedpacketBig.class, ""));
        tick(1);
        screen.get().findViewById(R.id.ivFuDai).performClick();
        waitFor(() -> shown(DialogStartRedpacketBig.class, "+600") != null);
        assertEquals("2", TAPPCont.curType);
        DialogStartRedpacketBig packet = shown(DialogStartRedpacketBig.class, "");
        tick(6);
        packet.findViewById(top.lorrenia.model_ui.R.id.ivBtnGet).performClick();
        until(() -> shown(Dialog.class, "激励视频广告") != null);
        // Dismissing the rewarded-video dialog leads to the 600-coin reward dialog, and the ring
        // has restarted at 2.
        shown(Dialog.class, "激励视频广告").dismiss();
        until(() -> shown(DialogRewardV1.class, "600") != null);
        assertEquals(2, ring.getProgress());

        // -1 means no scroll has been requested yet.
        int[] scrolled = {-1};
        // The list's layout manager is replaced with one that records each scroll target and still
        // scrolls.
        list.setLayoutManager(new LinearLayoutManager(list.getContext()) {
            @Override
            public void scrollToPosition(int position) {
                scrolled[0] = position;
                super.scrollToPosition(position);
            }
        });
        tick(5); // a new line comes last, and the list scrolls to it
        // rows.size() - 1 is the index of the newest row.
        assertEquals(rows.size() - 1, scrolled[0]);
    }

    @Test
    public void redPacketRowStartsTheHouseRewardAndTimersStopWithTheScreen() {
        tick(3);
        // Emptied first, so the assertions show that only the red-packet row's click sets the
        // value.
        TAPPCont.clickType = "";
        // Row 0 is a plain script line, while row 2, added at the third second, is the red-packet
        // row.
        row(list, 0).performClick();
        assertEquals("", TAPPCont.clickType);
        row(list, 2).performClick();
        assertEquals("house", TAPPCont.clickType);
        until(() -> shown(DialogStartRedpacketBig.class, "") != null);

        // After the activity is destroyed, 30 s of test time change neither the row count nor the
        // ring, so the screen's timers end along with it.
        screen.pause().stop().destroy();
        int size = rows.size();
        int progress = ring.getProgress();
        tick(30);
        assertEquals(size + "|" + progress, rows.size() + "|" + ring.getProgress());
    }
}
