package com.fendasz.moku.planet.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.hutool.core.util.StrUtil;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;

import standin.StandInPage;

/**
 * Stand-in for the Moku offer wall helper (not the vendor's code). The options initialise it:
 * startSdk throws MokuException unless they carry a non-blank userId, appId and appSecret, and
 * otherwise opens a plain page naming the wall, the user id and the app id.
 */
public class MokuHelper {
    private static final int REQUEST_CODE = 0x4D4B;

    /** Asks for the phone-state permission (the device id) when it is not granted yet. */
    public static void requestPermissions(Activity activity) {
        if (activity != null && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        }
    }

    public static void startSdk(Context context, MokuOptions options) throws MokuException {
        for (String key : new String[]{"userId", "appId", "appSecret"}) {
            if (options == null || StrUtil.isBlank(options.getString(key))) {
                throw new MokuException("not initialised: " + key + " is blank");
            }
        }
        StandInPage.showWall(context, "Moku任务墙", options.getString("userId"), options.getString("appId"));
    }
}
