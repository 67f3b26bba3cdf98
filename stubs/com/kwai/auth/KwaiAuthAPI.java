package com.kwai.auth;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

import standin.StandInPage;

/**
 * Stand-in for the Kwai (Kuaishou) auth API (not the vendor's code): sendRequest answers
 * onSuccess with a fresh auth code when the Kwai app ({@link #KWAI_PACKAGE}) is installed,
 * onFailed otherwise (at once, on the calling thread).
 */
public class KwaiAuthAPI {
    /** The Kwai app the stand-in looks for. */
    public static final String KWAI_PACKAGE = "com.smile.gifmaker";

    private static final KwaiAuthAPI INSTANCE = new KwaiAuthAPI();
    private Application mApplication;

    public static void init(Application application) {
        INSTANCE.mApplication = application;
    }

    public static KwaiAuthAPI getInstance() {
        return INSTANCE;
    }

    public boolean sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        String state = request.getState();
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(KWAI_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            listener.onFailed(state, -1005, "Kwai app not installed");
            return false;
        }
        listener.onSuccess(new InternalResponse(StandInPage.freshId(), state));
        return true;
    }
}
