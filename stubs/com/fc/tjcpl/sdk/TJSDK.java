package com.fc.tjcpl.sdk;

import android.content.Context;

import standin.StandInPage;

/**
 * Stand-in for the TJ offer wall SDK (not the vendor's code): init keeps the app id, key and user
 * id; show opens a plain page naming the wall, the user id and the app id.
 */
public class TJSDK {
    private static String sAppId;
    private static String sAppKey;
    private static String sUserId;

    public static void init(String appId, String appKey, String userId) {
        sAppId = appId;
        sAppKey = appKey;
        sUserId = userId;
    }

    public static void show(Context context, String oaid) {
        StandInPage.showWall(context, "TJ试玩任务墙", sUserId, sAppId);
    }
}
