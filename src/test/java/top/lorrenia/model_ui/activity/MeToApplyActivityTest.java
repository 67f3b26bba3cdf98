/*
 * Walks the withdrawal screen for a user logged in with 123456. It waits for the coin line and the
 * amount options, picks amounts and taps the WeChat or Alipay withdraw button. It then checks
 * toasts, the server's coins and records, and the order of calls. The amount list is the server's
 * moneyConfig, so tests that replace it rely on restoreAmounts to put back the copy taken when the
 * test was built.
 */
package top.lorrenia.model_ui.activity;

import android.content.ClipboardManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import top.lorrenia.test.Login;

public class MeToApplyActivityTest extends AccountTest {
    /**
     * This is the server's live list, not a copy, so editing it changes what the screen loads.
     */
    private final List<Map<String, Object>> amounts = server().settings.moneyConfig;
    /**
     * The copy is taken when the test instance is built, before any test clears amounts.
     */
    private final List<Map<String, Object>> saved = new ArrayList<>(amounts);
    private ApiServer.User me;
    private MeToApplyActivity a;
    private RecyclerView list;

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

    /** Opens the screen and waits for the user and the amounts, e.g. "¥0.3 ¥1 ¥5". */
    private void open(String shown) {
        a = Robolectric.buildActivity(MeToApplyActivity.class).setup().get();
        list = a.findViewById(R.id.recyclerViewSel);
        waitFor(() -> {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.append(i > 0 ? " " : "").append(pick(i, false).getText());
            }
            return text(a, R.id.tvCoin).equals("= 金币：" + me.coin) && names.toString().equals(shown);
        });
    }

    private TextView pick(int index, boolean tap) {
        if (tap) {
            list.getChildAt(index).performClick();
            waitFor(() -> true);
        }
        return list.getChildAt(index).findViewById(R.id.tvMoney);
    }

    @Test
    public void withdrawsFiveYuanAndSeesItInTheLog() {
        // A WeChat openid lets the WeChat withdrawal go through; noWeChatBindingStartsWeChatLogin
        // leaves it unset.
        me.wxOpenId = "o" + me.userId;
        open("¥0.3 ¥1 ¥5");
        assertEquals("提现后-点击提现明细-点击领取-点击确认收款",
                ((TextView) shown(AlertDialog.class).findViewById(android.R.id.message)).getText().toString());
        // The balance is 123456 coins divided by 10000 and cut to three places, so 12.3456 shows
        // as 12.345.
        assertEquals("¥12.345", text(a, R.id.tvCanBalance));
        ViewGroup banner = (ViewGroup) ((ViewGroup) a.findViewById(R.id.flAd)).getChildAt(0);
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith("横幅广告"));
        TextView tip = a.findViewById(R.id.tvApplyTip);
        ClickableSpan[] contacts = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        // The tip holds two clickable spans: the first copies the WeChat contact to the clipboard
        // and the second the QQ contact.
        contacts[0].onClick(tip);
        assertEquals(server().settings.shareWx, clip.getPrimaryClip().getItemAt(0).getText().toString());
        contacts[1].onClick(tip);
        assertEquals(server().settings.shareQQ, clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(a, R.id.ivToApply);
        assertEquals("请选择提现金额", toast());
        pick(2, true);
        assertEquals("¥5", text(a, R.id.tvCallBackMoney));
        click(a, R.id.ivToApply);
        // ¥5 costs 50000 coins, so 123456 − 50000 leaves 73456.
        waitFor(() -> me.coin == 73456 && "提交成功".equals(toast()));
        click(a, R.id.clApplyLog);
        // The log screen is built from the intent the click started, so it shows the record the
        // server now holds.
        MeApplyLogActivity log = Robolectric.buildActivity(MeApplyLogActivity.class, started(".MeApplyLogActivity")).setup().get();
        RecyclerView rows = log.findViewById(R.id.recyclerViewItem);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvText)).getText().toString().startsWith("5.00米  "));
        assertEquals("领取", ((TextView) rows.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void oneSelectionAllTakesTheBalanceAnAmountWithoutLogIdGoesInCents() {
        amounts.clear();
        // An entry with a logId is the take-all option, and once tapped its label shows the whole
        // balance, 12.345元.
        amounts.add(row("logId", "9", "rewardName", "全部"));
        amounts.add(row("rewardName", "¥5"));
        open("全部 ¥5");
        pick(0, true);
        assertEquals("12.345元", text(a, R.id.tvCallBackMoney));
        pick(1, true);
        // Selecting ¥5 turns the first option back to 0xFF333333 and marks ¥5 with 0xFFFF5722.
        assertEquals(0xFF333333, pick(0, false).getCurrentTextColor());
        assertEquals(0xFFFF5722, pick(1, false).getCurrentTextColor());
        int before = server().calls.size();
        click(a, R.id.ivToApply);
        waitFor(() -> me.coin == 73456);
        List<String> paths = new ArrayList<>();
        server().calls.subList(before, server().calls.size()).forEach(c -> paths.add(c.path));
        // The safety check must reach the server before the withdrawal request.
        assertTrue(paths.indexOf("/api/upApps/safeCheck") < paths.indexOf("/api/pay/toApply"));
        // ¥5 without a logId is sent in cents, 500, and it still deducts 50000 coins.
        assertEquals("500", server().lastCall("/api/pay/toApply").params.get("money"));
    }

    @Test
    public void noWeChatBindingStartsWeChatLogin() throws Exception {
        installWeChat(0x28000000);
        open("¥0.3 ¥1 ¥5");
        pick(1, true);
        click(a, R.id.ivToApply);
        waitFor(() -> "未绑定微信，请先微信登录".equals(toast()));
        // With WeChat installed but no openid, the tap starts WeChat login with the
        // snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", started("stub.WXEntryActivity").getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void alipayIsBoundFirstThenTakesTheWithdrawal() {
        open("¥0.3 ¥1 ¥5");
        click(a, R.id.ivToAliApply);
        // Without the Alipay app, the first tap still calls zfbBind but leaves the user's
        // signature empty.
        waitFor(() -> Login.calls("/api/pay/zfbBind", c -> me.userId.equals(c.userId)) > 0 && shown(MiniLoadingDialog.class) == null);
        assertEquals("", me.signature);
        // Once the Alipay app is installed, binding fills signature, and the withdrawal then sends
        // it as aliId.
        install(AuthTask.ALIPAY_PACKAGE);
        me.coin = 120000;
        click(a, R.id.ivToAliApply);
        waitFor(() -> text(a, R.id.tvCoin).equals("= 金币：120000"));
        assertTrue(!me.signature.isEmpty() && shown(MiniLoadingDialog.class) == null);
        pick(1, true);
        click(a, R.id.ivToAliApply);
        waitFor(() -> me.applies.size() == 1);
        assertEquals(me.signature, me.applies.get(0).get("aliId"));
    }
}
