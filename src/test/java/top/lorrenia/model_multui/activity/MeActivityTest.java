/*
 * Tests the profile screen against the test server with a user logged in with 123456. They check
 * the shown balance, name and parent, and binding invite codes. They also cover the agent-only
 * share list, each row's target screen, logout and the stored privacy URL. The last ones cover the
 * WeChat pay request and the bind-phone retry. open waits for the balance text, so callers get a
 * screen with loaded user info.
 */
package top.lorrenia.model_multui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import apiserver.ApiServer;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogBindInv;
import top.lorrenia.model_ui.dialog.DialogBindPhone;
import top.lorrenia.model_ui.dialog.DialogWarn;

public class MeActivityTest extends AccountTest {
    /**
     * The bind button's id comes from model_ui's R, the module the bind dialogs are imported from.
     */
    private static final int BIND = top.lorrenia.model_ui.R.id.tvBind;
    private ApiServer.User me;

    @Before
    public void user() {
        TAPPCont.channel = null;
        me = logIn(123456);
    }

    private MeActivity open() {
        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tvCanBalance).equals("123456"));
        return a;
    }

    @Test
    public void showsTheUserAndBindsInviteCodes() {
        ApiServer.User parent = server().createUser(0);
        MeActivity a;
        // The screen is built and both taps are made while holding the server object's monitor;
        // tvTeamCode opens no invite dialog, tvBindNum does.
        synchronized (server()) {
            a = Robolectric.buildActivity(MeActivity.class).setup().get();
            click(a, R.id.tvTeamCode);
            assertNull(shown(DialogBindInv.class));
            click(a, R.id.tvBindNum);
        }
        DialogBindInv atOnce = shown(DialogBindInv.class);
        waitFor(() -> text(a, R.id.tvCanBalance).equals("123456"));
        // "绑定上级:-" is the unbound label; after binding it turns into "所属团队:" with the parent's id.
        assertEquals("12.345米 " + me.nickName + " 绑定上级:-",
                text(a, R.id.totalBalance) + " " + text(a, R.id.tvNameId) + " " + text(a, R.id.tvBindNum));
        click(a, R.id.ivInputCode);
        fill(shown(DialogBindInv.class), BIND, R.id.edName, parent.recommendCode);
        waitFor(() -> text(a, R.id.tvBindNum).equals("所属团队:" + parent.userId));
        // The first dialog is used for a second code, which the server turns down as a parent is
        // already bound.
        fill(atOnce, BIND, R.id.edName, server().createUser(0).recommendCode);
        waitFor(() -> "已绑定上级".equals(toast()));
    }

    @Test
    public void shareListOnlyForAgents() {
        click(open(), R.id.toShare2);
        assertEquals("请先联系客服升级为代理", ((TextView) shown(DialogWarn.class)
                .findViewById(top.lorrenia.model_ui.R.id.tvBindText)).getText().toString());
        // With realAgentId set, a freshly opened screen starts the share list instead of the
        // warning.
        me.realAgentId = "A" + me.userId;
        click(open(), R.id.toShare2);
        started(".ShareInfoListActivity");
    }

    @Test
    public void rowsOpenTheirScreensLogoutEndsTheSessionAndAPhoneLoginFindsThePrivacyPage() {
        MeActivity a = open();
        assertRowsOpen(a.getWindow().getDecorView());
        String privacy = server().baseUrl() + "/privacy";
        waitFor(() -> privacy.equals(SPUtils.getInstance().getString("webYinShiUrl")));
        click(a, R.id.ivLogout);
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        // Joining both values catches a leftover token in either the store or the static field.
        assertEquals("", SPUtils.getInstance().getString("token") + TAPPCont.token);

        String phone = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        LoginByCode login = Robolectric.buildActivity(LoginByCode.class).setup().get();
        ((EditText) login.findViewById(R.id.edPhone)).setText(phone);
        click(login, R.id.tvCode);
        waitFor(() -> server().lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.edCode)).setText(server().lastCode(phone));
        ((EditText) login.findViewById(R.id.edPwd)).setText("pw");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.tvLogin);
        waitFor(login::isFinishing);
        click(Robolectric.buildActivity(MeActivity.class).setup().get(), R.id.clYSZC);
        // The stored privacy URL survives logout and a new phone login.
        assertEquals(privacy, started(".WebCusActivity").getStringExtra("url"));
    }

    /** The rows of the profile screen and of the Mine tab. */
    public static void assertRowsOpen(View root) {
        // rows and screens pair up by index; toTeam and ivShare both open MeTeamV2Activity.
        int[] rows = {R.id.toNBill, R.id.toTeam, R.id.ivShare, R.id.ivToApply, R.id.toChat, R.id.clYSZC, R.id.clYHXY};
        String[] screens = {".IncomeListActivity", ".MeTeamV2Activity", ".MeTeamV2Activity", ".MeToApplyActivity",
                ".ToCallMeActivity", ".WebCusActivity", ".WebCusActivity"};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            Intent screen = started(screens[i]);
            // Indexes 5 and 6, the clYSZC and clYHXY rows, both carry the stored webYinShiUrl.
            if (i > 4) {
                assertEquals(SPUtils.getInstance().getString("webYinShiUrl"), screen.getStringExtra("url"));
            }
        }
    }

    @Test
    public void wxPaySendsTheOrderToWeChat() throws Exception {
        installWeChat(0x28000000);
        open().wxPay(new JSONObject().set("appid", "wxP").set("partnerid", "m1").set("prepayid", "pp1")
                .set("package", "Sign=WXPay").set("noncestr", "n1").set("timestamp", "1700").set("sign", "s1"));
        Intent pay = started("com.tencent.mm.Pay");
        // The order's "package" key arrives as "packagevalue"; each extra has the "_wxapi_payreq_"
        // prefix.
        String[] keys = {"appid", "partnerid", "prepayid", "packagevalue", "noncestr", "timestamp", "sign"};
        StringBuilder sent = new StringBuilder();
        for (String key : keys) {
            sent.append(pay.getStringExtra("_wxapi_payreq_" + key)).append(' ');
        }
        // The trailing space comes from appending one after each value.
        assertEquals("wxP m1 pp1 Sign=WXPay n1 1700 s1 ", sent.toString());
    }

    @Test
    public void bindPhoneAsksAgainUntilTheServerTakesIt() {
        MeActivity a = open();
        // A blank name and phone bring a toast and the bind dialog asking again.
        a.mPresenter.bindPhone(" ", "");
        waitFor(() -> shown(DialogBindPhone.class) != null && "请填写姓名和手机号".equals(toast()));
        // Snapshot of the call count, so only a userInfo request made after binding passes the
        // wait below.
        int calls = server().calls.size();
        fill(shown(DialogBindPhone.class), BIND, top.lorrenia.model_ui.R.id.edName, "张三",
                top.lorrenia.model_ui.R.id.edPhone, "13800000001");
        waitFor(() -> "绑定成功".equals(toast()) && server().calls.indexOf(server().lastCall("/api/upUser/userInfo")) > calls);
        assertEquals("张三 13800000001", me.realName + " " + me.phone);
    }
}
