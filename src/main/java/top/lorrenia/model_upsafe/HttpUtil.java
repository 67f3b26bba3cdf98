/*
 * Sends a device check to the configured server and hands the reply to a callback on the caller's
 * side. A call to reqPost or reqGet stores a request with the package-name and device-id headers.
 * A later call to res adds a DNS failure ratio to the caller's parameters, turns them into a
 * native token, and sends that token on an IO thread. The reply is parsed as JSON, and the
 * callback is told about the raw body and then about the data object or an error.
 */
package top.lorrenia.model_upsafe;

import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import top.lorrenia.upgame.JNITool;

public class HttpUtil {
    /**
     * Every request path is appended to this, and SafeApp.init replaces it with the caller's base
     * URL.
     */
    public static String baseUrl = "http://api.upsafe-service.example";

    /**
     * Shared by the builder methods and res: reqPost or reqGet must run first, or res has no
     * request to read.
     */
    private HttpRequest request;

    public HttpUtil reqPost(String url) {
        request = setHeaders(cn.hutool.http.HttpUtil.createPost(baseUrl + url));
        return this;
    }

    public HttpUtil reqGet(String url) {
        request = setHeaders(cn.hutool.http.HttpUtil.createGet(baseUrl + url));
        return this;
    }

    /**
     * Puts the app's package name and unique device id on each request as headers.
     */
    private HttpRequest setHeaders(HttpRequest request) {
        return request
                .header("packageName", AppUtils.getAppPackageName())
                .header("deviceId", DeviceUtils.getUniqueDeviceId())
                ;
    }

    /**
     * Changes the caller's map by adding errorDns. The server only ever receives the single
     * deviceToken value, built from the whole map.
     */
    public void res(HashMap<String, Object> params, HttpCallBack callBack) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>() {
            @Override
            public HttpResponse doInBackground() throws Throwable {
                // Waits one second so the probes started by checkDns, each with a 900 ms timeout,
                // have time to update okUrlCount before it is read.
                ThreadUtil.sleep(1000);
                // 域名探测失败的比例
                double errorDns = (SafeApp.probeUrls.size() - SafeApp.okUrlCount) * 0.01 / SafeApp.probeUrls.size() * 100;
                params.put("errorDns", errorDns);
                // The JSON of the parameters is wrapped in '#' on both sides before the native
                // code turns it into the token.
                String upToken = JNITool.getUpToken("#" + JSONUtil.toJsonStr(params) + "#");
                HashMap<String, Object> map = new HashMap<>();
                map.put("deviceToken", upToken);

                String jsonStr = JSONUtil.toJsonStr(map);
                LogUtils.e(jsonStr);
                UrlBuilder builder = UrlBuilder.of(request.getUrl());
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    builder.addQuery(entry.getKey(), entry.getValue().toString());
                }
                // GET requests carry the token as a query parameter. Any other method sends
                // {"deviceToken": ...} as the body.
                if (request.getMethod().name().equals("GET")) {
                    return request.setUrl(builder.build()).execute();
                } else {
                    return request.body(jsonStr).execute();
                }
            }


            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    String body = result.body();
                    LogUtils.e(request.headers());
                    LogUtils.e(request.getUrl());
                    LogUtils.e(body);
                    // The raw body always goes to onSuccess first, even when the later parse
                    // reports an error.
                    callBack.onSuccess(body);
                    try {
                        JSONObject parseObj = JSONUtil.parseObj(body);
                        // A missing "code" yields null, and unboxing it throws, which the inner
                        // catch reports through onError.
                        int code = parseObj.getInt("code");
                        if (code != 200) {
                            callBack.onError("设备异常，错误码：" + parseObj.getStr("msg"));
                            return;
                        }
                        JSONObject data = parseObj.getJSONObject("data");
                        callBack.onSuccessBody(data);
                    } catch (Exception e) {
                        LogUtils.e("onSuccessBody: " + e.getMessage());
                        callBack.onError(e.getMessage());
                    }
                } catch (Exception e) {
                    callBack.onError(e.getMessage());
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                callBack.onError(t.getMessage());
            }
        });
    }

    public interface HttpCallBack {
        void onSuccess(String body);

        void onSuccessBody(JSONObject body);

        void onError(String error);
    }

    /**
     * Empty defaults let a caller override only the callbacks it needs.
     */
    public abstract static class HttpCallBackImpl implements HttpCallBack {
        @Override
        public void onSuccess(String body) {

        }

        @Override
        public void onSuccessBody(JSONObject body) {

        }

        @Override
        public void onError(String error) {

        }
    }

    public String getReqSign() {
        return "101";
    }

}
