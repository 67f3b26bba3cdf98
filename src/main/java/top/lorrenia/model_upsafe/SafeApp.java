/*
 * Gathers device-risk signals at startup and reports them to the server through HttpUtil. init
 * stores the application, base URL and error listener in static fields. It starts checkDns, whose
 * reachability count HttpUtil later reads, and collects root, ADB, emulator, SIM, accessibility
 * and hardware facts. Once storage and location permission are granted, it adds a stored
 * first-seen marker, starts one location fix, and posts everything. Failures and denials reach the
 * host app only through ShowErrowListener.
 */
package top.lorrenia.model_upsafe;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SafeApp {

    public static void init(Application application, String baseUrl, String channel, ShowErrowListener listener) {
        mApplication = application;
        HttpUtil.baseUrl = baseUrl;
        mShowErrowListener = listener;
        // Started early so the asynchronous probes have run by the time HttpUtil reads okUrlCount.
        checkDns();
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("isDeviceRooted", DeviceUtils.isDeviceRooted());
        // Needs a foreground activity, because the developer-settings check reads it through
        // getTopActivity.
        params.put("isAdbEnabled", DeviceUtils.isAdbEnabled() || isOpenDevelopmentSetting(ActivityUtils.getTopActivity()));
        params.put("isEmulator", DeviceUtils.isEmulator());
        params.put("isSimReady", PhoneUtils.isSimCardReady());
        params.put("cacheDirPath", Utils.getApp().getCacheDir().getAbsolutePath());
        params.put("channel", channel);
        // Must come before the accessId entry, because isOpenAccess is what fills accessId.
        params.put("isOpenAccess", isOpenAccess());
        params.put("accessId", accessId);
        params.put("uniqueDeviceId", uniqueDeviceId);
        params.put("androidId", DeviceUtils.getAndroidID());
        params.put("modelOs", DeviceUtils.getModel());
        params.put("modelType", DeviceUtils.getManufacturer());
        params.put("abis", JSONUtil.toJsonStr(DeviceUtils.getABIs()));
        PermissionUtils.permission("STORAGE", "LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {

                CacheDiskUtils documentsCache = CacheDiskUtils.getInstance(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
                String cacheTimeKey = "cacheTime" + AppUtils.getAppPackageName();
                String cacheTime = documentsCache.getString(cacheTimeKey);
                // The marker has the form "<deviceId>,<millis>" and is keyed per package in the
                // public Documents folder. Once written, it is reused, so later runs send the
                // first recorded value.
                if (StrUtil.isNotBlank(cacheTime)) {
                    params.put("cacheTime", cacheTime);
                } else {
                    String newCacheTime = DeviceUtils.getUniqueDeviceId() + "," + System.currentTimeMillis();
                    documentsCache.put(cacheTimeKey, newCacheTime);
                    params.put("cacheTime", newCacheTime);
                }
                startLocation(application);
                // A success needs no handling here; any error goes to the host's listener.
                new HttpUtil().reqPost("/api/upSafe/tokenSign").res(params, new HttpUtil.HttpCallBackImpl() {
                    @Override
                    public void onSuccessBody(JSONObject body) {
                        super.onSuccessBody(body);
                    }

                    @Override
                    public void onError(String error) {
                        showDialog(error);
                    }
                });

            }

            @Override
            public void onDenied() {
                showDialog("请打开存储/地址位置权限");
            }
        }).request();

    }

    /**
     * Needs init to have set mShowErrowListener first.
     */
    private static void showDialog(String error) {
        mShowErrowListener.showErrow(error);
    }

    public static void startLocation(Application application) {
        // The privacy flags are set before the location client is created.
        AMapLocationClient.updatePrivacyShow(application, true, true);
        AMapLocationClient.updatePrivacyAgree(application, true);
        try {
            AMapLocationClient mLocationClient = new AMapLocationClient(application);

            // On success, saves "latitude,longitude" under "latlng" in the default SPUtils store,
            // for example "31.23,121.47". Either way, the client is destroyed after its first
            // result.
            AMapLocationListener mLocationListener = location -> {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    location.getLocationType(); //获取当前定位结果来源
                    location.getLatitude(); //获取纬度
                    location.getLongitude(); //获取经度
                    SPUtils.getInstance().put("latlng", location.getLatitude() + "," + location.getLongitude());
                } else {
                    showDialog("请开启定位权限或打开定位服务");
                }
                // 只定位一次，结果到了就释放定位客户端
                mLocationClient.onDestroy();
            };
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            option.setMockEnable(false); // 不允许模拟位置
            option.setOnceLocation(true); // 只定位一次
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度

            mLocationClient.setLocationOption(option);
            // The client is stopped before it is started, so the one-shot request begins fresh.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            System.out.println("=======1=====");
            System.out.println("----------3---------" + e.getMessage());
        }
    }

    public static ShowErrowListener mShowErrowListener;
    public static Application mApplication;

    /**
     * Rewritten by each call to isOpenAccess, and empty until the first call.
     */
    public static String accessId = "";

    /**
     * Joins the ids of enabled generic-feedback accessibility services, each followed by a comma,
     * for example "a/.S,b/.T,". Returns true if at least one such service is enabled.
     */
    public static boolean isOpenAccess() {
        accessId = "";
        StringBuilder accessIds = StrUtil.builder();
        AccessibilityManager accessibilityManager = (AccessibilityManager) ActivityUtils.getTopActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> serviceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        System.out.println("========1======" + serviceList);
        for (AccessibilityServiceInfo accessibilityServiceInfo : serviceList) {
            accessIds.append(accessibilityServiceInfo.getId());
            accessIds.append(",");
        }
        SafeApp.accessId = accessIds.toString();
        return serviceList.size() > 0;
    }

    public static boolean isOpenDevelopmentSetting(Activity context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Resolves the URL's host to an address string. Returns null if the URL is malformed or the
     * lookup fails.
     */
    public static String getUrlIP(String url) {
        String hostIp = null;
        try {
            InetAddress address = InetAddress.getByName(new URL(url).getHost());
            hostIp = address.getHostAddress();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hostIp;
    }

    /**
     * Volatile so HttpUtil's thread sees the increments made on the probe threads.
     */
    public static volatile int okUrlCount = 0;
    public static ArrayList<String> probeUrls = new ArrayList<>();

    // 逐个请求这些域名，统计能访问成功的数量
    private static void checkDns() {
        // Clearing here makes each init count from zero over a fresh list.
        okUrlCount = 0;
        probeUrls.clear();
        // The current-time query makes each run's URLs differ.
        probeUrls.add("https://sdk.e.qq.com/?time=" + new Date().getTime());
        probeUrls.add("https://open.e.kuaishou.com/?time=" + new Date().getTime());
        probeUrls.add("https://mi.gdt.qq.com/?time=" + new Date().getTime());
        probeUrls.add("https://toblog.volceapplog.com/?time=" + new Date().getTime());
        probeUrls.add("https://log-api.pangolin-sdk-toutiao.com/?time=" + new Date().getTime());

        for (String s : probeUrls) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    String body = null;
                    try {
                        // A probe counts as reachable if execute and body do not throw, whatever
                        // the HTTP status is. Failed probes are silently skipped.
                        body = cn.hutool.http.HttpUtil.createGet(s).timeout(900).execute().body();
                        // Probes run at the same time on IO threads, so the increment is locked on
                        // SafeApp.class.
                        synchronized (SafeApp.class) {
                            okUrlCount++;
                        }
                    } catch (Exception e) {
                    }
                    return body;
                }

                @Override
                public void onSuccess(String result) {
                }

            });
        }
    }

    public interface ShowErrowListener {
        public void showErrow(String error);
    }
}
