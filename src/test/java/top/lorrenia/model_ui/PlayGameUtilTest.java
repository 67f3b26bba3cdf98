/*
 * Drives the offer-wall entry points for a logged-in user. Each TaskInfoActivity row is clicked
 * and the wall dialog it opens is matched by its full text. DialogToSel is then built under
 * several showShiwanId flag strings to check which panels it shows and which wall each button
 * opens. The flag preference is shared app state, so the chooser test restores the value it found.
 */
package top.lorrenia.model_ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.activity.TaskInfoActivity;
import top.lorrenia.model_ui.dialog.DialogToSel;

/** The offer walls: TaskInfoActivity's rows through PlayGameUtil's launchers, and DialogToSel. */
public class PlayGameUtilTest extends TabHomeTestBase {

    @Test
    public void taskRowsOpenTheirWallsForTheUserAndAFailedMokuStartToasts() {
        ApiServer.User me = logIn(0);
        TaskInfoActivity screen = Robolectric.buildActivity(TaskInfoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(top.lorrenia.model_multui.R.id.recyclerView);
        // walls and apps are parallel arrays: row i must open the dialog naming walls[i], the user
        // id with :105, and YOUR_ followed by apps[i].
        String[] walls = {"闲玩任务墙", "巨好量试玩", "Moku任务墙", "悬赏任务墙", "TJ试玩任务墙"};
        String[] apps = {"XW", "JHL", "MGJ", "XSW", "TJ"};
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < walls.length; i++) {
            row(list, i).performClick();
            assertNotNull(walls[i], shown(Dialog.class, walls[i] + "\n用户 " + me.userId + ":105\n应用 YOUR_" + apps[i]));
            // Each wall dialog is closed before the next row is clicked, so only one is on screen
            // at a time.
            shown(Dialog.class, walls[i]).dismiss();
        }
        // With empty arguments the Moku start fails: the test expects the authorisation toast and
        // no Moku wall dialog.
        new PlayGameUtil().mgjStart("", "");
        assertTrue(toast().startsWith("启动失败，请授权后重新进入"));
        assertNull(shown(Dialog.class, "Moku任务墙"));
    }

    @Test
    public void chooserShowsThePanelsTheFlagsAllowAndOpensTheirWalls() {
        ApiServer.User me = logIn(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String flags = SPUtils.getInstance().getString("showShiwanId");
        // Each case is a flag string and the expected text, built from a clV1 visible bit, a clV2
        // visible bit and tvVName2; for example "0,1" gives 01 and the name 游戏试玩.
        String[][] cases = {{"1", "10游戏试玩"}, {"0,1", "01游戏试玩"}, {"1,1", "11游戏试玩2"}};
        DialogToSel dialog = null;
        for (String[] c : cases) {
            SPUtils.getInstance().put("showShiwanId", c[0]);
            dialog = new DialogToSel(host);
            assertEquals(c[0], c[1], (dialog.findViewById(R.id.clV1).getVisibility() == View.VISIBLE ? "1" : "0")
                    + (dialog.findViewById(R.id.clV2).getVisibility() == View.VISIBLE ? "1" : "0")
                    + ((TextView) dialog.findViewById(R.id.tvVName2)).getText());
        }
        // The flags are restored before the button checks, but dialog still holds the last case,
        // "1,1", with both panels shown.
        SPUtils.getInstance().put("showShiwanId", flags);
        int[] buttons = {R.id.tvTaskGame01, R.id.tvTaskGame02};
        String[] walls = {"TJ试玩任务墙", "闲玩任务墙"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertNotNull(shown(Dialog.class, walls[i] + "\n用户 " + me.userId + "\n"));
        }
    }
}
