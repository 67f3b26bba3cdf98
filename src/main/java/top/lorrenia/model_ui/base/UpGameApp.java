/*
 * Application subclass that boots the app as a chain of steps. At creation it registers the
 * device-ID helpers, stores the IMEI, OAID and install channel in TAPPCont, then asks AppPresenter
 * for the remote app configuration. When that request succeeds, the config is saved to SPUtils and
 * copied into TAPPCont, PrivacyInit and ToponConf, crash reporting starts, and the device-security
 * SDK is set up. A delayed device token is then passed to a safety check whose listener is initAd,
 * which starts the mediation and Kuaishou ad SDKs and, for a logged-in user, opens SplashActivity.
 * Later steps read values that earlier steps stored, so their order matters.
 */
package top.lorrenia.model_ui.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.model_toponad.ToponConf;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.kwai.auth.KwaiAuthAPI;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xui.XUI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityToken;

import top.lorrenia.model_ui.activity.SplashActivity;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.PrivacyInit;

public class UpGameApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes classes from secondary dex files loadable
        // before onCreate and anything it calls.
        MultiDex.install(base);
    }

    /**
     * Assigned in onCreate. The static initDJVideo passes it to both ad SDKs, so that method works
     * only after onCreate has run.
     */
    public static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        KwaiAuthAPI.init(this);
        // Registration comes before the IMEI lookup two lines below.
        DeviceIdentifier.register(this);
        mApplication = this;
        TAPPCont.imei = DeviceIdentifier.getIMEI(this);


        // The OAID arrives asynchronously, so TAPPCont.oaid stays unset until onOAIDGetComplete
        // runs. Code that reads it early in startup may find no value.
        DeviceID.getOAID(this, new IGetter() {

            @Override
            public void onOAIDGetComplete(String result) {
                TAPPCont.oaid = result;

            }

            @Override
            public void onOAIDGetError(Exception error) {
                // On failure the user only sees a toast, and TAPPCont.oaid is left as it was.
                ToastUtils.showShort("获取OAID/AAID失败" + error.getMessage());
            }
        });

        XUI.init(this);
        LogUtils.e((TAPPCont.token != null) + "----------------");
        // The channel name is read from the Walle channel data packed into the installed APK.
        TAPPCont.channel = WalleChannelReader.getChannel(this);
        // Bugly, the security SDK and the ads start only from this success callback. The anonymous
        // class overrides no other method, so if the request does not succeed none of them start.
        new AppPresenter().appInfo(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                // initAppInfo must run first: initBugly reads buglyId from SPUtils, and
                // initAliSafe reads TAPPCont.aliSafeAppKey, and both are written there.
                initAppInfo(body);
                initBugly();
                initAliSafe();
            }
        });

    }

    /**
     * Copies the top-level fields and the nested "extraStr" object into SPUtils. The Topon ad slot
     * ids are also copied into ToponConf's static fields. shareUrl is a fixed value, not one taken
     * from the response.
     */
    private void initAppInfo(JSONObject body) {

        SPUtils.getInstance().put("appId", body.getStr("appId"));
        SPUtils.getInstance().put("aliSafeAppKey", body.getStr("aliSafeAppKey"));
        SPUtils.getInstance().put("serverSecret", body.getStr("serverSecret"));
        SPUtils.getInstance().put("wxKey", body.getStr("wxKey"));
        SPUtils.getInstance().put("clickAdCheckRate", body.getStr("clickAdCheckRate"));
        SPUtils.getInstance().put("showShiwanId", body.getStr("showShiwanId"));
        // The nested object has to be present, because every extra field below is read from it.
        JSONObject extraStr = body.getJSONObject("extraStr");
        SPUtils.getInstance().put("webYinShiUrl", extraStr.getStr("webYinShiUrl"));
        PrivacyInit.webYinShiUrl = extraStr.getStr("webYinShiUrl");
        SPUtils.getInstance().put("shareUrl", "https://files.example/?code=");
        SPUtils.getInstance().put("buglyId", extraStr.getStr("buglyId"));
        SPUtils.getInstance().put("toponAppId", extraStr.getStr("toponAppId"));
        SPUtils.getInstance().put("toponAppKey", extraStr.getStr("toponAppKey"));
        SPUtils.getInstance().put("toponJiLi", extraStr.getStr("toponJiLi"));
        SPUtils.getInstance().put("toponChaPing", extraStr.getStr("toponChaPing"));
        SPUtils.getInstance().put("toponBanner", extraStr.getStr("toponBanner"));
        SPUtils.getInstance().put("toponKaiPing", extraStr.getStr("toponKaiPing"));
        SPUtils.getInstance().put("toponXinxiLiu", extraStr.getStr("toponXinxiLiu"));
        ToponConf.toponXinxiLiu = extraStr.getStr("toponXinxiLiu");
        ToponConf.toponKaiPing = extraStr.getStr("toponKaiPing");
        ToponConf.toponJiLi = extraStr.getStr("toponJiLi");
        ToponConf.toponBanner = extraStr.getStr("toponBanner");
        ToponConf.toponChaPing = extraStr.getStr("toponChaPing");
        ToponConf.toponAppId = extraStr.getStr("toponAppId");
        ToponConf.toponAppKey = extraStr.getStr("toponAppKey");
        SPUtils.getInstance().put("groMoreAppId", extraStr.getStr("groMoreAppId"));
        SPUtils.getInstance().put("groMoreKaiPing", extraStr.getStr("groMoreKaiPing"));
        SPUtils.getInstance().put("groMoreBanner", extraStr.getStr("groMoreBanner"));
        SPUtils.getInstance().put("groMoreJiLi", extraStr.getStr("groMoreJiLi"));
        SPUtils.getInstance().put("groMoreChaPing", extraStr.getStr("groMoreChaPing"));
        SPUtils.getInstance().put("shareQQ", extraStr.getStr("shareQQ"));
        SPUtils.getInstance().put("shareWx", extraStr.getStr("shareWx"));
        SPUtils.getInstance().put("sharePic", extraStr.getStr("sharePic"));


        // userId and token are not written above, so these reads return whatever an earlier login
        // saved. appId, wxKey and aliSafeAppKey reflect the response just stored.
        TAPPCont.userId = SPUtils.getInstance().getString("userId");
        TAPPCont.token = SPUtils.getInstance().getString("token");
        TAPPCont.appId = SPUtils.getInstance().getString("appId");

        TAPPCont.wxKey = SPUtils.getInstance().getString("wxKey");
        TAPPCont.aliSafeAppKey = SPUtils.getInstance().getString("aliSafeAppKey");

    }

    /**
     * Starts the mediation SDK with buildConfig and initialises KsAdSDK only inside its success
     * callback. A start failure is only logged, and the boolean returned by init is only logged
     * too.
     */
    public static void initDJVideo() {
        boolean init = TTAdSdk.init(mApplication, buildConfig());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                boolean sdkReady = TTAdSdk.isSdkReady();
                LogUtils.e("GromoreInit", "success: " + sdkReady, init + "--");
                KsInitCallback ksInitCallback = new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.e("asdasasdadaa");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e("asdasasdadaa" + msg);
                    }
                };

                // The Kuaishou config uses a fixed app id with notifications and debug turned on.
                // Its start callback only logs success or the failure message.
                SdkConfig config = new
                        SdkConfig.Builder()
                        .appId("KS_APP_ID_PLACEHOLDER")
                        .showNotification(true)
                        .debug(true)
                        .setStartCallback(ksInitCallback)
                        .build();
                KsAdSDK.init(UpGameApp.mApplication,
                        config
                );
                KsAdSDK.start();
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.e(msg + "------------------1-------------");
            }
        });

    }

    /**
     * The app id comes from groMoreAppId in SPUtils. That is the value initAppInfo stored in this
     * run, or a value saved by an earlier run. Mediation and multi-process support are both
     * enabled.
     */
    private static TTAdConfig buildConfig() {
        String appId = SPUtils.getInstance().getString("groMoreAppId");
        LogUtils.e(appId + "------------");
        return new TTAdConfig.Builder()
                .appId(appId)
                .useMediation(true)
                .supportMultiProcess(true)
                .build();
    }

    private void initBugly() {
        // The third argument, false, turns off Bugly's debug mode. The app id is the buglyId that
        // initAppInfo has just stored.
        CrashReport.initCrashReport(getApplicationContext(), SPUtils.getInstance().getString("buglyId"), false);
    }

    private void initAliSafe() {
        // The key comes from TAPPCont, which initAppInfo filled in. The device token is read 2500
        // ms later instead of right after init, and initAd is given as the listener for the
        // resulting safety check.
        SecurityDevice.getInstance().initWithOptions(getApplicationContext(), TAPPCont.aliSafeAppKey, null, null);
        getAliSafeToken(2500, this::initAd);
    }

    private void initAd() {
        initDJVideo();
        new ADUtils().init(this);
        // After a one-second delay on the main thread, SplashActivity opens only when
        // TAPPCont.isLogin() is true. Otherwise nothing more happens here.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (TAPPCont.isLogin())
                        ActivityUtils.startActivity(SplashActivity.class);
                });
    }


    /**
     * Waits the given number of milliseconds, reads the device token on an io thread, then
     * switches to the main thread to run AppPresenter.safeCheck with the given listener. tokenData
     * stays empty unless a token exists and its code equals 10000. The empty string is still
     * passed to safeCheck.
     */
    public static void getAliSafeToken(int time, AppPresenter.CheckInterface listener) {
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(aLong -> {
                    SecurityToken token = SecurityDevice.getInstance().getDeviceToken();
                    String tokenData = "";
                    if (null != token) {
                        if (10000 == token.code) {
                            Log.d("AliyunDevice", "token obtained");
                            tokenData = token.token;
                        } else {
                            Log.e("AliyunDevice", "getDeviceToken error, code: " + token.code);
                        }

                    } else {
                        Log.e("AliyunDevice", "getDeviceToken is null.");
                        ToastUtils.showLong("安全校验失败Token为空");
                    }
                    return tokenData;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    new AppPresenter()
                            .bindCheckListener(listener)
                            .safeCheck(token);
                });
    }
}
