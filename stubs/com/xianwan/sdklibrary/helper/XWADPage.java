package com.xianwan.sdklibrary.helper;

import com.blankj.utilcode.util.ActivityUtils;

import standin.StandInPage;

/**
 * Stand-in for the Xianwan offer wall page (not the vendor's code): opens a plain page naming the
 * wall, the user id and the app id given to XWAdSdk.init, on the top activity.
 */
public class XWADPage {

    public static void jumpToAD(XWADPageConfig config) {
        StandInPage.showWall(ActivityUtils.getTopActivity(), "闲玩任务墙", config.userId, XWAdSdk.sAppId);
    }
}
