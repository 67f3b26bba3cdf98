/*
 * Drives the module's dialogs on a bare FragmentActivity host and checks what each sends or
 * reports. The send sheet is followed through its phone bind, the sendGame request, copying and
 * the open-id bind against the test server. The pay and fetch dialogs report to listeners that
 * append to a shared list. The permission prompt is checked until the grant is stored.
 */
package top.lorrenia.model_multui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_multui.PermissionMeDialog;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.TabHomeTestBase;

/** GameSendDialog with its bind dialogs; DialogPaySel, DialogInputFetch and PermissionMeDialog. */
public class DialogsTest extends TabHomeTestBase {
    private FragmentActivity host;
    /**
     * Filled by the listeners of the pay and fetch test, which checks the whole list at the end.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Types into the dialog's field and taps its button; tells whether the dialog stays open. */
    private static boolean enter(Dialog dialog, int input, String value, int button) {
        ((EditText) dialog.findViewById(input)).setText(value);
        dialog.findViewById(button).performClick();
        // Dialogs that refuse their input stay open, so true means the input was refused.
        return dialog.isShowing();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void sendSheetBindsPhoneSendsCopiesAndBindsOpenId() {
        ApiServer.User me = logIn(0);
        GameSendDialog sheet = new GameSendDialog(host).clickId(new JSONObject().set("logId", "201").set("ksCode", "kw"));
        sheet.show();
        sheet.findViewById(R.id.tvSend).performClick();
        assertEquals("请先绑定ID或手机号", toast());
        // Without a bound phone or id, sending stops on the device and no sendGame request is
        // made.
        assertNull(server().lastCall("/api/pay/sendGame"));

        sheet.findViewById(R.id.tvBindPhone).performClick();
        Dialog phone = shown(DialogBindJustPhone.class, "");
        // A blank phone keeps the dialog open; a real one closes it, is stored as "userPhone" and
        // turns the button to "已完成".
        assertTrue(enter(phone, R.id.edPhone, " ", R.id.tvBind));
        assertFalse(enter(phone, R.id.edPhone, "13800001234", R.id.tvBind));
        assertEquals("13800001234已完成", SPUtils.getInstance().getString("userPhone") + text(sheet, R.id.tvBindPhone));

        sheet.findViewById(R.id.tvSend).performClick();
        // A loading dialog shows until the request answers; the stored phone goes out as bindId.
        Dialog loading = shown(MiniLoadingDialog.class, "");
        waitFor(() -> text(sheet, R.id.tvSend).equals("已完成") && !loading.isShowing());
        ApiServer.Call sent = server().lastCall("/api/pay/sendGame");
        assertEquals("201 kw 13800001234 推送成功", sent.params.get("logId") + " " + sent.params.get("ksCode") + " "
                + sent.params.get("bindId") + " " + toast());

        sheet.findViewById(R.id.tvCopy).performClick();
        assertEquals("KsGame:" + me.userId, host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        sheet.findViewById(R.id.tvBindOpenId).performClick();
        Dialog openId = shown(DialogBindOpenId.class, "");
        assertTrue(enter(openId, R.id.edCode, "", R.id.tvBind));
        // The open id is sent trimmed, with the click's logId and the user's id, and then the
        // sheet closes.
        assertFalse(enter(openId, R.id.edCode, " ks-open ", R.id.tvBind));
        waitFor(() -> !sheet.isShowing());
        ApiServer.Call call = server().lastCall("/api/pay/ksCode2OpenIdApp");
        assertEquals("201|ks-open|" + me.userId, call.params.get("logId") + "|" + call.params.get("openId") + "|" + call.userId);
    }

    @Test
    public void paySelAndInputFetchReportTheirChoicesAndClose() {
        // Each choice closes its dialog and passes "ali" or "wx" to the listener.
        for (int choice : new int[]{R.id.cbAli, R.id.cbWx}) {
            DialogPaySel dialog = new DialogPaySel(host).setSureSelListener(got::add);
            dialog.show();
            dialog.findViewById(choice).performClick();
            assertFalse(dialog.isShowing());
        }
        DialogInputFetch dialog = new DialogInputFetch(host).bindList(new JSONArray().set("放门口").set("放快递柜"))
                .setSureAddListener((tip, code, phone) -> got.add(tip + "|" + code + "|" + phone));
        dialog.show();
        dialog.findViewById(R.id.tvSel).performClick();
        AlertDialog picker = shown(AlertDialog.class, "确定");
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        ((EditText) dialog.findViewById(R.id.edKdCode)).setText("SF123");
        assertFalse(enter(dialog, R.id.edKdPhone, "13800001234", R.id.tvToAdd));
        // After the two pay choices the listener gets tip, code and phone joined by "|".
        assertEquals("[ali, wx, 放快递柜|SF123|13800001234]", got.toString());
    }

    @Test
    public void permissionPromptAsksUntilGrantedAndStoresTheFlag() {
        // All permissions are granted beforehand, so accepting the prompt succeeds at once.
        shadowOf(host.getApplication()).grantPermissions(PermissionUtils.getPermissions().toArray(new String[0]));
        SPUtils.getInstance().remove("permissionHas");
        new PermissionMeDialog().show();
        // Declining shows "权限被拒绝" and stores nothing, so the next show asks again.
        shown(androidx.appcompat.app.AlertDialog.class, "").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> toast().equals("权限被拒绝"));
        new PermissionMeDialog().show();
        shown(androidx.appcompat.app.AlertDialog.class, "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting stores -1 under "permissionHas"; with it stored, the next show opens no
        // dialog.
        waitFor(() -> SPUtils.getInstance().getInt("permissionHas", 0) == -1);
        new PermissionMeDialog().show();
        assertNull(shown(androidx.appcompat.app.AlertDialog.class, ""));
    }
}
