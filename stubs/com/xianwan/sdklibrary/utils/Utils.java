package com.xianwan.sdklibrary.utils;

import android.app.Application;

/** Stand-in for the Xianwan offer wall's utils (not the vendor's code): the running Application. */
public class Utils {

    public static Application getApplication() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
