/*
 * Opens MeTeamV2Activity for logged-in users. open waits until the nickname has loaded, because
 * the screen fills its text from a server answer. One test binds a second user to the first user's
 * invite code through DialogBindInv, switches to the first user and reads the team row. Another
 * taps share and decodes the QR code in the shared image.
 */
package top.lorrenia.model_ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogBindInv;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTeamV2ActivityTest extends AccountTest {
    private MeTeamV2Activity open(ApiServer.User me) {
        MeTeamV2Activity a = Robolectric.buildActivity(MeTeamV2Activity.class).setup().get();
        waitFor(() -> text(a, R.id.tvNameId).equals(me.nickName));
        return a;
    }

    @Test
    public void anInviteeWhoBindsTheCodeAppearsInTheTeam() {
        ApiServer.User first = server().createUser(0);
        ApiServer.User second = logIn(4321);
        MeTeamV2Activity a = open(second);
        assertEquals("所属团队:-", text(a, R.id.tvTeamCode));
        click(a, R.id.tvTeamCode);
        fill(shown(DialogBindInv.class), R.id.tvBind, R.id.edName, first.recommendCode);
        waitFor(() -> text(a, R.id.tvTeamCode).equals("所属团队:" + first.userId));

        // Both the preference and TAPPCont.token are set, so the next screen's requests act as the
        // first user.
        SPUtils.getInstance().put("token", first.token);
        TAPPCont.token = first.token;
        MeTeamV2Activity team = open(first);
        RecyclerView rows = team.findViewById(R.id.recyclerViewItem);
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        int[] ids = {R.id.tvNameId, R.id.tvText, R.id.tvCoin, R.id.tvTeamNum};
        StringBuilder shown = new StringBuilder(text(team, R.id.tvTeamInvNum));
        for (int id : ids) {
            shown.append(' ').append(((TextView) row.findViewById(id)).getText());
        }
        // The row shows the invitee's nickname, the ID line, the 4321 passed to logIn and a team
        // size of 0, after the count of one invited user.
        assertEquals("已邀请人数：1 " + second.nickName + " ID:" + second.userId + " 4321 团队人数：0", shown.toString());
    }

    @Test
    public void shareMakesAnImageOfTheInviteLink() throws Exception {
        ApiServer.User me = logIn(0);
        waitForAppInfo();
        click(open(me), R.id.tvShare);
        // The chooser's inner intent carries the image as EXTRA_STREAM, and the QR text decoded
        // from it must be shareUrl followed by the invite code.
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SPUtils.getInstance().getString("shareUrl") + me.recommendCode,
                qr(UriUtils.uri2File((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))));
    }
}
