package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/**
 * Replacement for XUI's entry point (not the library's code). The widgets here need no global
 * set-up; init only keeps the application for getContext.
 */
public class XUI {

    private static Application sApplication;

    private XUI() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
