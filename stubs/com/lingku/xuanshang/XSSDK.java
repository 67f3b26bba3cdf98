package com.lingku.xuanshang;

import android.content.Context;

import standin.StandInPage;

/**
 * Stand-in for the Xuanshang (悬赏) offer wall SDK (not the vendor's code): init keeps the app id,
 * secret and user id; show opens a plain page naming the wall, the user id and the app id.
 */
public class XSSDK {
    private static String sAppId;
    private static String sAppSecret;
    private static String sUserId;

    public static void init(String appId, String appSecret, String userId) {
        sAppId = appId;
        sAppSecret = appSecret;
        sUserId = userId;
    }

    public static void show(Context context, String oaid) {
        StandInPage.showWall(context, "悬赏任务墙", sUserId, sAppId);
    }
}
