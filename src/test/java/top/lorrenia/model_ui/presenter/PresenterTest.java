/*
 * Calls the model_ui presenters against the server and checks each request's method and parameters
 * and what reaches the screen. Host is a BaseActivity that keeps the JSON handed to
 * getUserAppInfo, teamList and getApplyList. setUp builds it and notes how many calls the server
 * has already seen, so callSince only searches this test's calls; SafeAppTest uses callSince too.
 * Answers arrive asynchronously, so each check waits through waitFor.
 */
package top.lorrenia.model_ui.presenter;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import apiserver.ApiServer;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.Collections;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.dialog.DialogError;
import top.lorrenia.test.AppTest;

/** The model_ui presenters against the server. */
public class PresenterTest extends AppTest {
    private Host host;
    /**
     * Index into server().calls where this test's calls begin.
     */
    private int from;

    /** A screen that keeps what BaseReqPresenter hands it. */
    public static class Host extends BaseActivity {
        JSONObject user, team, applies;

        @Override
        public int initLayout() {
            return 0;
        }

        @Override
        public void initData() {
        }

        @Override
        public void getUserAppInfo(JSONObject res) {
            user = res;
        }

        @Override
        public void teamList(JSONObject res) {
            team = res;
        }

        @Override
        public void getApplyList(JSONObject res) {
            applies = res;
        }
    }

    @Before
    public void setUp() {
        // Presenter calls wait until the app has stored serverSecret.
        waitFor(() -> !SPUtils.getInstance().getString("serverSecret").isEmpty());
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Taken after the host is set up, so calls made while it was created fall before from and
        // are skipped.
        from = server().calls.size();
    }

    @After
    public void tearDown() {
        server().settings.versionCode = 0;
    }

    /** "METHOD {params}" of the first call to path since call number from (whose params hold kv, if given). */
    public static String callSince(int from, String path, String... kv) {
        ApiServer.Call[] found = {null};
        waitFor(() -> {
            // Holds the list's lock while walking the sublist, so a call added meanwhile cannot
            // break the iteration.
            synchronized (server().calls) {
                for (ApiServer.Call call : server().calls.subList(from, server().calls.size())) {
                    // kv is an optional key and value; ("code", "123456") picks the bindPhone call
                    // with that code out of the two bindPhone calls.
                    if (call.path.equals(path) && (kv.length == 0 || kv[1].equals(call.params.get(kv[0])))) {
                        found[0] = call;
                        return true;
                    }
                }
            }
            return false;
        });
        // A TreeMap prints the params in key order, such as GET {pageNum=3, pageSize=20}, so the
        // string can be compared whole.
        return found[0].method + " " + new TreeMap<>(found[0].params);
    }

    public static String errorText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvBindText)).getText().toString();
    }

    @Test
    public void presentersReachTheirEndpointsAndHandResultsToTheScreen() {
        ApiServer.User me = logIn(0);
        ApiServer.User member = server().createUser(0);
        member.parentId = me.userId;
        me.applies.add(Collections.singletonMap("applyId", "a-" + me.userId));
        // Overrides nothing, for presenter calls whose answers are not checked.
        HttpUtil.HttpCallBackImpl none = new HttpUtil.HttpCallBackImpl() {
        };
        new AppPresenter().billListV2(3, none);
        new BindPhonePresenter().bindPhone("123456", "13800000003", "INV234", none);
        // The host's own presenter, whose answers reach the Host methods above.
        host.mPresenter.bindPhone("张三", "13800000001");
        host.mPresenter.teamList();
        host.mPresenter.getApplyList();

        assertEquals("GET {pageNum=3, pageSize=20}", callSince(from, "/api/upUser/billListV2"));
        assertEquals("POST {code=123456, invCode=INV234, phone=13800000003}", callSince(from, "/api/upUser/bindPhone", "code", "123456"));
        assertEquals("POST {name=张三, phone=13800000001}", callSince(from, "/api/upUser/bindPhone", "name", "张三"));
        assertEquals("GET {limit=999, page=1}", callSince(from, "/api/pay/applyList"));
        // bindPhone's success reloads the user info.
        waitFor(() -> host.user != null && host.team != null && host.applies != null);
        assertEquals("13800000001", host.user.getStr("phone"));
        // The member shows in the team list because its parentId was set to this user before
        // teamList ran.
        assertEquals(member.userId, host.team.getJSONArray("list").getJSONObject(0).getStr("user_id"));
        assertEquals("a-" + me.userId, host.applies.getJSONArray("list").getJSONObject(0).getStr("applyId"));
    }

    @Test
    public void updateApkOpensThePromptOnlyForANewerVersion() {
        server().settings.versionCode = 1;
        new AppPresenter().updateApk();
        assertEquals("GET {appId=105}", callSince(from, "/api/upApps/updateApkV2/105"));
        // Gives the versionCode 1 answer half a second of real time to open something, then checks
        // that no dialog appeared.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        server().settings.versionCode = 2;
        new AppPresenter().updateApk();
        // With the server at versionCode 2 the AlertDialog prompt shows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void safeCheckCallsTheListenerOnPassAndOpensDialogErrorOnRefusal() {
        int[] passes = {0};
        // from in the token tells this test's safeCheck call apart from earlier ones.
        new AppPresenter().bindCheckListener(() -> passes[0]++).safeCheck("token-" + from);
        waitFor(() -> passes[0] == 1);
        assertEquals("GET {deviceId=" + DeviceUtils.getUniqueDeviceId() + ", deviceToken=token-" + from + "}",
                callSince(from, "/api/upApps/safeCheck", "deviceToken", "token-" + from));

        // An empty token opens DialogError, and passes stays at 1, so the listener is not called
        // on refusal.
        new AppPresenter().bindCheckListener(() -> passes[0]++).safeCheck("");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogError);
        assertEquals("设备校验失败：设备令牌为空", errorText(ShadowDialog.getLatestDialog()));
        assertEquals(1, passes[0]);
    }

    @Test
    public void getRealMoneyGroMoreSendsTheCoinAsEcpmAndHandsOnTheServersCoin() {
        ApiServer.User me = logIn(0);
        String[] coin = {null};
        new AppPresenter().getRealMoneyGroMore("Topon", "t-" + me.userId, "50", c -> coin[0] = c);
        waitFor(() -> coin[0] != null);
        // Source, transId and the eCPM of 50 are posted as given.
        assertEquals("POST {adSource=Topon, ecpm=50, transId=t-" + me.userId + "}", callSince(from, "/api/pay/getCoin"));
        // 50 eCPM at the server's 10 coins each.
        assertEquals("500", coin[0]);
    }
}
