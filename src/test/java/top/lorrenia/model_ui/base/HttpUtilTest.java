/*
 * Drives HttpUtil requests against the shared API server and records every callback as a tagged
 * string in events, so each test can check both what went out (method, params, headers, sign) and
 * which of onError, onSuccess and onSuccessBody each kind of answer reached. setUp waits until
 * serverSecret is stored before any request is sent. send clears events, builds the parameter map,
 * fires the request and pumps the looper until the first event arrives. tearDown resets the
 * server's maintenance and down flags that eachAnswerCodeReachesItsHandler switches on.
 */
package top.lorrenia.model_ui.base;

import android.widget.TextView;

import apiserver.ApiServer;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.test.AppTest;
import top.lorrenia.upgame.JNITool;

/**
 * model_ui HttpUtil against the server: headers and sign, GET query, POST body, and the callbacks
 * each answer reaches.
 */
public class HttpUtilTest extends AppTest {
    /**
     * Filled by recorder and cleared by send; the prefix on each entry shows the callback name, so
     * both the order and the kind of callback can be checked from one list.
     */
    private final List<String> events = new ArrayList<>();
    private final HttpUtil.HttpCallBack recorder = new HttpUtil.HttpCallBack() {
        @Override
        public void onError(String msg) {
            events.add("error " + msg);
        }

        @Override
        public void onSuccess(String data) {
            events.add("raw " + data);
        }

        @Override
        public void onSuccessBody(JSONObject data) {
            events.add("body " + data);
        }
    };

    @Before
    public void setUp() {
        // The sign assertion below compares against the server's secret, so requests wait until
        // the app has stored serverSecret.
        waitFor(() -> !SPUtils.getInstance().getString("serverSecret").isEmpty());
    }

    @After
    public void tearDown() {
        // One chained assignment clears both flags, so a test that fails midway cannot leave the
        // server down or in maintenance for later tests.
        server().settings.maintenance = server().settings.down = false;
    }

    /** Sends the request and waits for its answer (all callbacks run in one step). */
    private void send(HttpUtil http, Object... params) {
        events.clear();
        HashMap<String, Object> map = new HashMap<>();
        // params alternate key and value, so ("pageNum", 2) becomes {pageNum=2}; an odd count
        // would index past the end for the last key.
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        http.res(map, recorder);
        // Returns as soon as the first event lands; the size checks that follow rely on the other
        // callbacks having run in that same step.
        waitFor(() -> !events.isEmpty());
    }

    private static String toast() {
        // Idles the main looper first so a toast posted to it has been shown before the latest one
        // is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void requestCarriesSessionHeadersAndSendsGetQueryAndPostBody() {
        ApiServer.User user = logIn(0);
        SPUtils.getInstance().put("latlng", "31.5,121.25");
        send(new HttpUtil().reqGet("/api/upUser/billListV2"), "pageNum", 2);

        ApiServer.Call get = server().lastCall("/api/upUser/billListV2");
        assertEquals("GET", get.method);
        // The integer 2 sent as a GET parameter reaches the server as the string "2".
        assertEquals("2", get.params.get("pageNum"));
        Map<String, String> h = get.headers;
        // Pairs platform, userid, latlng, appid, versioncode, uptoken and deviceid with fixed
        // values, the session stored by logIn and the stored latlng.
        assertEquals(Arrays.asList("1", user.userId, "31.5,121.25", "105", "1", user.token, DeviceUtils.getUniqueDeviceId()),
                Arrays.asList(h.get("platform"), h.get("userid"), h.get("latlng"), h.get("appid"), h.get("versioncode"),
                        h.get("uptoken"), h.get("deviceid")));
        // The sign is the JNI token of the server secret wrapped in colons: a secret s gives
        // getUpToken(":s:").
        assertEquals(JNITool.getUpToken(":" + server().settings.serverSecret + ":"), h.get("sign"));
        // The raw body first, then its data.
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("raw {\"code\":200"));
        // The body event carries the answer's data object, whose pageNum echoes the 2 that was
        // sent.
        assertTrue(events.get(1), events.get(1).startsWith("body {\"list\":[]") && events.get(1).contains("\"pageNum\":2"));

        send(new HttpUtil().reqPost("/api/pay/postUserEcpm"), "ecpm", "42");
        ApiServer.Call post = server().lastCall("/api/pay/postUserEcpm");
        assertEquals("POST", post.method);
        assertTrue(post.headers.get("content-type").startsWith("application/json"));
        // The JSON body is checked by its effect: the server has stored ecpm 42 for this user.
        assertEquals("42", server().user(user.userId).lastEcpm);
    }

    @Test
    public void eachAnswerCodeReachesItsHandler() {
        logIn(0);
        // An empty invite code draws an error code from the server; the raw body comes first and
        // the error message second.
        send(new HttpUtil().reqPost("/api/upUser/bindInvId"), "invId", "");
        assertEquals(2, events.size());
        assertEquals("error 请输入邀请码", events.get(1));

        // A body without a code (the privacy page) reaches only onSuccess.
        send(new HttpUtil().reqGet("/privacy"));
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("raw <html>"));

        // No server answers: onError alone.
        server().settings.down = true;
        send(new HttpUtil().reqGet("/api/upUser/userInfo"));
        server().settings.down = false;
        // With no server there is no raw body, so the single entry is an error.
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("error "));

        server().settings.maintenance = true;
        send(new HttpUtil().reqGet("/api/upUser/userInfo"));
        assertEquals("error 系统维护中", events.get(1));
        assertEquals("系统维护中,请稍后再试", toast());
        // Maintenance reaches onError and shows a toast but keeps the session.
        assertTrue(TAPPCont.isLogin());
        server().settings.maintenance = false;

        // 401: the session ends.
        TAPPCont.token = "expired";
        send(new HttpUtil().reqGet("/api/upUser/userInfo"));
        // An expired token gets the login-required error and empties the token both in TAPPCont
        // and in stored preferences.
        assertEquals(Arrays.asList(2, "error 请先登录", "", ""),
                Arrays.asList(events.size(), events.get(1), TAPPCont.token, SPUtils.getInstance().getString("token")));
        assertEquals("登录过期,请重新登录", toast());
    }
}
