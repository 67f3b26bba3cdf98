/*
 * Builds and sends API requests to TAPPCont.baseUrl. reqPost or reqGet must come first: it creates
 * the request with the common headers, then res sends it on an IO thread and routes the reply to
 * an HttpCallBack. Each instance holds one request, so every call chains reqPost or reqGet and
 * then res. Replies are JSON carrying code, msg and data. Code 200 passes data to onSuccessBody,
 * any other code goes to onError, and 401 also clears the saved token and posts NeedLoginEvent.
 */
package top.lorrenia.model_ui.base;

import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.lorrenia.model_ui.bean.NeedLoginEvent;
import top.lorrenia.upgame.JNITool;

public class HttpUtil {
    private HttpRequest request;

    public HttpUtil reqPost(String url) {
        request = cn.hutool.http.HttpUtil.createPost(TAPPCont.baseUrl + url);
        request = setHeaders(request);
        return this;
    }

    public HttpUtil reqGet(String url) {
        request = cn.hutool.http.HttpUtil.createGet(TAPPCont.baseUrl + url);
        request = setHeaders(request);
        return this;
    }

    /**
     * Header values are read when the request is built, so a token or userId changed between
     * reqPost or reqGet and res is not sent.
     */
    private HttpRequest setHeaders(HttpRequest request) {
        return request
                .header("platform", "1")
                .header("userId", TAPPCont.userId)
                .header("latlng", SPUtils.getInstance().getString("latlng"))
                .header("appId", TAPPCont.appId)
                .header("versionCode", AppUtils.getAppVersionCode() + "")
                .header("uptoken", TAPPCont.token)
                .header("deviceId", DeviceUtils.getUniqueDeviceId())
                .header("sign", getReqSign());
    }

    /**
     * The saved serverSecret, wrapped in colons, is passed to JNITool.getUpToken, and the result
     * becomes the sign header.
     */
    public String getReqSign() {
        String serverSecret = SPUtils.getInstance().getString("serverSecret");
        String upToken = JNITool.getUpToken(":" + serverSecret + ":");
        return upToken;
    }

    /**
     * The one map serves both forms: GET adds each entry as a query parameter, POST sends the map
     * as a JSON body. Example: {"page":1} gives ?page=1 or {"page":1}. A null map becomes empty;
     * each value must be non-null because toString is called on it.
     */
    public void res(HashMap<String, Object> hashMap, HttpUtil.HttpCallBack callBack) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String jsonBody = JSONUtil.toJsonStr(hashMap);
        UrlBuilder url = UrlBuilder.of(request.getUrl());
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            url.addQuery(entry.getKey(), entry.getValue().toString());
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>() {
            @Override
            public HttpResponse doInBackground() throws Throwable {
                // The query string is attached only for GET; for POST the URL stays as reqPost
                // built it.
                if (request.getMethod().name().equals("GET"))
                    return request.setUrl(url.build()).execute();
                return request.body(jsonBody).execute();
            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    String result = httpResponse.body();

                    LogUtils.e(request.getUrl(), jsonBody, result);
                    // onSuccess gets the raw body of every reply before the code is checked, so
                    // one reply can reach both onSuccess and onError.
                    callBack.onSuccess(result);
                    // Exceptions from parsing or from onSuccessBody and onError are only logged
                    // here. The outer catch handles failures of body() or onSuccess by calling
                    // onError and reporting to Bugly.
                    try {
                        JSONObject response = JSONUtil.parseObj(result);
                        // getInt gives an Integer; when "code" is missing, the comparison below
                        // unboxes null and throws, and the inner catch only logs it.
                        Integer code = response.getInt("code");
                        if (code != 200) {
                            callBack.onError(response.getStr("msg"));
                            if (code == 401) {
                                ToastUtils.showShort("登录过期,请重新登录");
                                TAPPCont.token = "";
                                SPUtils.getInstance().put("token", "");
                                EventBus.getDefault().post(new NeedLoginEvent());
                            }
                            if (code == 502) {
                                ToastUtils.showShort("系统维护中,请稍后再试");
                            }
                        } else {
                            JSONObject data = response.getJSONObject("data");
                            callBack.onSuccessBody(data);
                        }
                    } catch (Exception e) {
                        LogUtils.e("onSuccessBody: " + e.getMessage());
                    }
                } catch (Exception e) {
                    callBack.onError(e.getMessage());
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Transport failures reach the callback's onError. As on the success path, a
                // handler that throws is only logged.
                super.onFail(t);
                System.out.println(t.getMessage());
                try {
                    callBack.onError(t.getMessage());
                } catch (Exception e) {
                    LogUtils.e("onError: " + e.getMessage());
                }
            }
        });

    }

    public interface HttpCallBack {
        void onError(String msg);

        void onSuccess(String data);

        void onSuccessBody(JSONObject data);
    }

    /**
     * No-op defaults, so callers override only the callbacks they need.
     */
    public static abstract class HttpCallBackImpl implements HttpCallBack {
        @Override
        public void onError(String msg) {

        }

        @Override
        public void onSuccess(String data) {

        }

        @Override
        public void onSuccessBody(JSONObject data) {

        }
    }
}
