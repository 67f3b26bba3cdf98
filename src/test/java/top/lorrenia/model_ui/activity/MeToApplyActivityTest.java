package top.lorrenia.model_ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.alipay.sdk.app.AuthTask;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

public class MeToApplyActivityTest extends AccountTest {
    private final List<Map<String, Object>> amounts = server().settings.moneyConfig;
    private final List<Map<String, Object>> saved = new ArrayList<>(amounts);
    private ApiServer.User me;
    private MeToApplyActivity a;

    @Before
    public void user() {
        me = logIn(123456);
        waitForAppInfo();
    }

    @After
    public void restoreAmounts() {
        amounts.clear();
        amounts.addAll(saved);
    }

    private void open(String... shown) {
        a = Robolectric.buildActivity(MeToApplyActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tvCoin).equals("= 金币：" + me.coin) && String.join(" ", shown).equals(amounts()));
    }

    private String amounts() {
        RecyclerView list = a.findViewById(R.id.recyclerViewSel);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvMoney)).getText().toString());
        }
        return String.join(" ", shown);
    }

    private TextView pick(String amount) {
        RecyclerView list = a.findViewById(R.id.recyclerViewSel);
        for (int i = 0; ; i++) {
            TextView money = list.getChildAt(i).findViewById(R.id.tvMoney);
            if (money.getText().toString().equals(amount)) {
                list.getChildAt(i).performClick();
                waitFor(() -> true);
                return money;
            }
        }
    }

    /** Server amounts: logId (null for none) and name, each worth 10000 coins. */
    private void serverAmounts(String... logIdAndName) {
        amounts.clear();
        for (int i = 0; i < logIdAndName.length; i += 2) {
            amounts.add(row("logId", logIdAndName[i], "rewardName", logIdAndName[i + 1], "coin", 10000L));
        }
    }

    @Test
    public void withdrawsFiveYuanAndSeesItInTheLog() {
        me.wxOpenId = "o" + me.userId;
        open("¥0.3", "¥1", "¥5");
        assertEquals("提现后-点击提现明细-点击领取-点击确认收款",
                ((TextView) shown(AlertDialog.class).findViewById(android.R.id.message)).getText().toString());
        assertEquals("¥12.345", text(a, R.id.tvCanBalance));
        View banner = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.flAd)).getChildAt(0)).getChildAt(0);
        assertTrue(((TextView) banner).getText().toString().startsWith("横幅广告"));
        click(a, R.id.ivToApply);
        assertEquals("请选择提现金额", toast());
        pick("¥5");
        assertEquals("¥5", text(a, R.id.tvCallBackMoney));
        click(a, R.id.ivToApply);
        waitFor(() -> me.coin == 73456 && "提交成功".equals(toast()));
        click(a, R.id.clApplyLog);
        MeApplyLogActivity log = Robolectric.buildActivity(MeApplyLogActivity.class, started(".MeApplyLogActivity")).setup().get();
        RecyclerView rows = log.findViewById(R.id.recyclerViewItem);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvText)).getText().toString().startsWith("5.00米  "));
        assertEquals("领取", ((TextView) rows.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void anAmountWithoutLogIdGoesInCentsAfterTheDeviceCheck() {
        serverAmounts(null, "¥2", null, "¥5");
        open("¥2", "¥5");
        pick("¥5");
        int before = server().calls.size();
        click(a, R.id.ivToApply);
        waitFor(() -> me.coin == 73456);
        List<String> paths = new ArrayList<>();
        server().calls.subList(before, server().calls.size()).forEach(c -> paths.add(c.path));
        assertTrue(paths.indexOf("/api/upApps/safeCheck") < paths.indexOf("/api/pay/toApply"));
        assertEquals("500", server().lastCall("/api/pay/toApply").params.get("money"));
    }

    @Test
    public void oneSelectionAllTakesTheBalanceAndTheContactsCopy() {
        serverAmounts("1", "¥1", "9", "全部");
        open("¥1", "全部");
        TextView one = pick("¥1");
        TextView all = pick("全部");
        assertEquals("12.345元", text(a, R.id.tvCallBackMoney));
        assertEquals(0xFF333333, one.getCurrentTextColor());
        assertEquals(0xFFFF5722, all.getCurrentTextColor());
        TextView tip = a.findViewById(R.id.tvApplyTip);
        ClickableSpan[] contacts = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        contacts[0].onClick(tip);
        assertEquals(server().settings.shareWx, clip.getPrimaryClip().getItemAt(0).getText().toString());
        contacts[1].onClick(tip);
        assertEquals(server().settings.shareQQ, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noWeChatBindingStartsWeChatLogin() throws Exception {
        installWeChat(0x28000000);
        open("¥0.3", "¥1", "¥5");
        pick("¥1");
        click(a, R.id.ivToApply);
        assertEquals("snsapi_userinfo", started("stub.WXEntryActivity").getStringExtra("_wxapi_sendauth_req_scope"));
        assertTrue(toast().startsWith("未绑定"));
    }

    @Test
    public void alipayIsBoundFirstThenTakesTheWithdrawal() {
        open("¥0.3", "¥1", "¥5");
        click(a, R.id.ivToAliApply);
        waitFor(() -> server().lastCall("/api/pay/zfbBind") != null && shown(MiniLoadingDialog.class) == null);
        assertEquals("", me.signature);
        install(AuthTask.ALIPAY_PACKAGE);
        me.coin = 120000;
        click(a, R.id.ivToAliApply);
        waitFor(() -> text(a, R.id.tvCoin).equals("= 金币：120000"));
        assertTrue(!me.signature.isEmpty() && shown(MiniLoadingDialog.class) == null);
        pick("¥1");
        click(a, R.id.ivToAliApply);
        waitFor(() -> me.applies.size() == 1);
        assertEquals(me.signature, me.applies.get(0).get("aliId"));
    }
}
