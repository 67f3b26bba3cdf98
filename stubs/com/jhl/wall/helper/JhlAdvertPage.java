package com.jhl.wall.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ActivityUtils;

import standin.StandInPage;

/**
 * Stand-in for the JHL offer wall page (not the vendor's code): opens a plain page on the top
 * activity, titled with the config's action bar title (in its colours), naming the user id and
 * the app id given to JhlAdSdk.init.
 */
public class JhlAdvertPage {

    public static void jumpToAD(JhlPageConfig config) {
        String title = StrUtil.isBlank(config.actionBarTitle) ? "JHL任务墙" : config.actionBarTitle;
        Dialog dialog = StandInPage.showWall(ActivityUtils.getTopActivity(), title, config.userId, JhlAdSdk.sAppId);
        if (dialog == null) {
            return;
        }
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        try {
            if (StrUtil.isNotBlank(config.actionBarBgColor)) {
                page.setBackgroundColor(Color.parseColor(config.actionBarBgColor));
            }
            if (StrUtil.isNotBlank(config.actionBarTitleColor)) {
                ((TextView) page.getChildAt(0)).setTextColor(Color.parseColor(config.actionBarTitleColor));
            }
        } catch (IllegalArgumentException e) {
            // An unparseable colour keeps the page's own colours.
        }
    }
}
