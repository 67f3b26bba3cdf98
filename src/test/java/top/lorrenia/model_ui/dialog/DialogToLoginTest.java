/*
 * Walks the phone-binding dialog through a whole bind against the server. A channel set in
 * TAPPCont fills the invite field and locks it, an empty phone or code only toasts, and a code
 * requested through tvCode and typed in binds the phone, closes the dialog and calls the login
 * listener. The server then holds the new phone and, as parent, the user whose recommend code was
 * the channel.
 */
package top.lorrenia.model_ui.dialog;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

import apiserver.ApiServer;
import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;
import top.lorrenia.test.Login;

/** The phone binding dialog. */
public class DialogToLoginTest extends AppTest {

    @Test
    public void knownChannelIsLockedInBlanksToastAndASentCodeBindsThePhone() {
        ApiServer.User user = logIn(0);
        ApiServer.User inviter = server().createUser(0);
        TAPPCont.channel = inviter.recommendCode;
        // 15 followed by the first nine digits of the clock gives an 11-digit phone that differs
        // from run to run.
        String phone = "15" + String.valueOf(System.nanoTime()).substring(0, 9);
        DialogToLogin dialog = new DialogToLogin(Robolectric.buildActivity(Activity.class).setup().get());
        boolean[] told = {false};
        dialog.setLoginListener(() -> told[0] = true).show();
        EditText edInv = dialog.findViewById(R.id.edInv);
        assertEquals(inviter.recommendCode, edInv.getText().toString());
        assertFalse(edInv.isEnabled());

        dialog.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入手机号", Login.toast());
        ((EditText) dialog.findViewById(R.id.edPhone)).setText(phone);
        dialog.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入验证码", Login.toast());
        dialog.findViewById(R.id.tvCode).performClick();
        // The code is taken from the server's record of the last one sent to that phone.
        waitFor(() -> server().lastCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.edCode)).setText(server().lastCode(phone));
        dialog.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("绑定成功", Login.toast());
        assertTrue(told[0]);
        assertEquals(phone, server().user(user.userId).phone);
        assertEquals(inviter.userId, server().user(user.userId).parentId);
    }
}
