/*
 * Checks JpGamePresenter against the test server. Each request method is checked for its HTTP
 * method and parameters, read through callSince from the call count noted in setUp. safeCheck
 * calls the bound listener when the device check passes. When the check fails it shows a
 * DialogError with the server's message. When TAPPCont.canLoginWillError is set, a failing check
 * still calls the listener and shows no further dialog.
 */
package top.lorrenia.model_multui.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static top.lorrenia.model_ui.presenter.PresenterTest.callSince;
import static top.lorrenia.model_ui.presenter.PresenterTest.errorText;

import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogError;
import top.lorrenia.test.AppTest;

/**
 * JpGamePresenter against the server: its endpoints and parameters, and its safeCheck rule.
 */
public class JpGamePresenterTest extends AppTest {
    /**
     * Number of server calls recorded before the test, so callSince looks only at calls this test
     * made.
     */
    private int from;

    @Before
    public void setUp() {
        // Requests are sent only after the app has stored its server secret.
        waitFor(() -> !SPUtils.getInstance().getString("serverSecret").isEmpty());
        Robolectric.buildActivity(Activity.class).setup();
        from = server().calls.size();
    }

    @After
    public void tearDown() {
        // A static flag; resetting it keeps a later failing safeCheck from passing.
        TAPPCont.canLoginWillError = false;
    }

    @Test
    public void presenterReachesItsEndpointsWithItsParameters() {
        logIn(0);
        // A callback with no overrides: the answers are ignored, and only the requests are
        // checked.
        HttpUtil.HttpCallBackImpl none = new HttpUtil.HttpCallBackImpl() {
        };
        new JpGamePresenter().toApplyMoney("300", "1", none);
        new JpGamePresenter().gameList("4", none);
        new JpGamePresenter().appInfo(none);
        // toApplyMoney("300", "1") sends 300 as both coin and money, with type 1.
        assertEquals("POST {coin=300, money=300, type=1}", callSince(from, "/api/pay/toApplyMoney"));
        assertEquals("GET {adType=1, gameType=4}", callSince(from, "/api/upApps/gameListCateType"));
        // appInfo takes no arguments, yet sends app id 105 and the app's package name.
        assertEquals("GET {appId=105, packageName=top.lorrenia.caitigame}", callSince(from, "/api/upApps/appInfoByAppId"));
    }

    @Test
    public void safeCheckPassesOnSuccessOrWhenErrorsMayLogInAndOpensDialogErrorOtherwise() {
        int[] passes = {0};
        JpGamePresenter presenter = new JpGamePresenter().bindCheckListener(() -> passes[0]++);
        presenter.safeCheck("jp-token");
        waitFor(() -> passes[0] == 1);
        assertEquals("POST {deviceToken=jp-token}", callSince(from, "/api/upApps/safeCheckAli"));

        // An empty token fails: a DialogError shows the server's message, and the listener count
        // stays at 1.
        presenter.safeCheck("");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogError);
        assertEquals("设备校验失败：设备令牌为空", errorText(ShadowDialog.getLatestDialog()));
        assertEquals(1, passes[0]);

        TAPPCont.canLoginWillError = true;
        presenter.safeCheck("");
        waitFor(() -> passes[0] == 2);
        // With the flag set, the same failing check calls the listener, and the earlier
        // DialogError is still the only dialog shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
