package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import standin.StandInPage;

/**
 * Stand-in for the Alipay SDK auth task (not the vendor's code). authV2 answers at once: with the
 * Alipay app ({@link #ALIPAY_PACKAGE}) installed, resultStatus "9000" and a result holding a fresh
 * auth_code (and the app_id of the auth info); without it, resultStatus "4000" and no auth code.
 * Every value is a non-null string.
 */
public class AuthTask {
    /** The Alipay app the stand-in looks for. */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Activity mActivity;

    public AuthTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        boolean installed;
        try {
            mActivity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝未安装");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "处理成功");
        result.put("result", "success=true&result_code=200&app_id=" + param(authInfo, "app_id")
                + "&auth_code=" + StandInPage.freshId());
        return result;
    }

    /** The value of key in an "a=1&b=2" string, "" when absent. */
    private static String param(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return "";
    }
}
