/*
 * Tests MineFragment hosted in a bare FragmentActivity, built on the account test base. One test
 * sets a parent's recommend code as the channel before logging in, then checks the balance, name
 * and ID text and that the server binds the user to that parent. It also checks that each row
 * opens its screen. The other test follows the share row through a warning dialog to the share
 * list, whose share button starts a chooser with an attached file.
 */
package top.lorrenia.model_multui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.activity.MeActivityTest;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogWarn;

public class MineFragmentTest extends AccountTest {
    @After
    public void noChannel() {
        // The channel is static; clearing it keeps a later test from binding a new user to this
        // parent.
        TAPPCont.channel = null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the name line reads nickname + " ID:" + id, the sign that the server's answer is
     * applied, so callers can read the other fields at once.
     */
    private View open(ApiServer.User me) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        waitFor(() -> text(mine.getView(), R.id.tvNameId).equals(me.nickName + " ID:" + me.userId));
        return mine.getView();
    }

    @Test
    public void showsTheUserBindsTheChannelAndOpensTheRows() {
        ApiServer.User parent = server().createUser(0);
        // The parent's code is set as the channel before logIn, so the new user has it available
        // for binding.
        TAPPCont.channel = parent.recommendCode;
        ApiServer.User me = logIn(98765);
        View root = open(me);
        // Right after loading, the bound-parent text still reads "-"; the binding is checked on
        // the server's record below.
        assertEquals("9.876米 " + me.nickName + " ID:" + me.userId + " 绑定上级:-",
                text(root, R.id.totalBalance) + " " + text(root, R.id.tvNameId) + " " + text(root, R.id.tvBindNum));
        waitFor(() -> parent.userId.equals(me.parentId));
        MeActivityTest.assertRowsOpen(root);
    }

    @Test
    public void theShareWarningOpensTheShareListWhichShares() {
        ApiServer.User me = logIn(0);
        open(me).findViewById(R.id.toShare2).performClick();
        // The newest DialogWarn still showing, found through the base class.
        DialogWarn warn = shown(DialogWarn.class);
        assertEquals("如何升级代理，请联系客服", ((TextView) warn.findViewById(top.lorrenia.model_ui.R.id.tvBindText)).getText().toString());
        warn.findViewById(top.lorrenia.model_ui.R.id.tvBind).performClick();
        // Tapping the bind button closes the warning and starts the share list, which is built
        // here from the intent it started.
        assertFalse(warn.isShowing());
        ShareInfoListActivity list = Robolectric.buildActivity(ShareInfoListActivity.class, started(".ShareInfoListActivity")).setup().get();
        waitFor(() -> text(list.getWindow().getDecorView(), top.lorrenia.model_ui.R.id.tvInvCode).equals("邀请码:" + me.recommendCode));
        click(list, top.lorrenia.model_ui.R.id.tvShare);
        // The share starts a chooser; its wrapped intent carries EXTRA_STREAM, an attached file.
        assertTrue(started(Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).hasExtra(Intent.EXTRA_STREAM));
    }
}
