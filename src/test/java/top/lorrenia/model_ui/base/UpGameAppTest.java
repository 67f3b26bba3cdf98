/*
 * Starts the app under Robolectric and checks what UpGameApp does once appInfo answers: settings
 * copied into SPUtils, ToponConf, TAPPCont and Bugly, then a timed device check, the ad SDK start
 * and, for a logged-in user, the splash screen. The tests move the app clock with tick and read
 * the server's recorded calls. resetStart and serverUp undo the SDK, Topon and server state the
 * tests change. DownApp turns maintenance on before the app's own onCreate runs, so its appInfo
 * call fails.
 */
package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.model_toponad.ToponConf;
import com.tencent.bugly.crashreport.CrashReport;

import net.security.device.api.SecurityDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;
import top.lorrenia.model_ui.activity.SplashActivity;
import top.lorrenia.model_ui.dialog.DialogError;

/** The app start: config from appInfo, the device check, the ad SDKs and the splash screen. */
public class UpGameAppTest extends AdTest {
    /** The app started while the server is down for its config. */
    public static class DownApp extends UpGameApp {
        @Override
        public void onCreate() {
            // Set before super.onCreate so the first request the app makes already meets
            // maintenance.
            server().settings.maintenance = true;
            super.onCreate();
        }
    }

    @Before
    public void resetStart() {
        // Re-inits TTAdSdk and blanks toponJiLi so values left by an earlier test cannot satisfy
        // this test's checks.
        TTAdSdk.init(RuntimeEnvironment.getApplication(), null);
        ToponConf.toponJiLi = "";
    }

    @After
    public void serverUp() {
        server().settings.maintenance = false;
        server().settings.blockedDevices.clear();
    }

    private static Intent startedActivity() {
        // Robolectric removes the intent it returns, so each call sees the next new start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startStoresConfigChecksDeviceStartsAdsAndSplash() {
        logIn(0);
        appInfoAnswered();
        ApiServer.Settings s = server().settings;
        assertEquals(s.clickAdCheckRate, SPUtils.getInstance().getString("clickAdCheckRate"));
        assertEquals(s.groMoreAppId, SPUtils.getInstance().getString("groMoreAppId"));
        assertEquals(s.toponJiLi, ToponConf.toponJiLi);
        assertEquals(s.aliSafeAppKey, TAPPCont.aliSafeAppKey);
        assertEquals(s.buglyId, CrashReport.getAppID());
        tick(2400);
        // The device check is timed: none has been sent at 2400 ms, one has by 2500 ms.
        assertEquals(0, count("/api/upApps/safeCheck"));
        tick(100);
        waitFor(TTAdSdk::isSdkReady);
        ApiServer.Call check = server().lastCall("/api/upApps/safeCheck");
        assertEquals(SecurityDevice.getInstance().getDeviceToken().token, check.params.get("deviceToken"));
        assertEquals(DeviceUtils.getUniqueDeviceId(), check.params.get("deviceId"));
        tick(900);
        // At 3400 ms of ticked time no activity has started; 100 ms later the splash has.
        assertNull(startedActivity());
        tick(100);
        assertEquals(SplashActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void guestGetsNoSplash() {
        appInfoAnswered();
        tick(2500);
        waitFor(TTAdSdk::isSdkReady);
        tick(1000);
        // Without logIn the same 3500 ms start no activity.
        assertNull(startedActivity());
    }

    @Test
    public void refusedDeviceOpensDialogErrorWhoseCloseFinishesAll() {
        server().settings.blockedDevices.add(DeviceUtils.getUniqueDeviceId());
        // Two open activities show that closing the dialog finishes each of them, not only the top
        // one.
        Activity first = Robolectric.buildActivity(Host.class).setup().get();
        Activity second = Robolectric.buildActivity(Host.class).setup().get();
        appInfoAnswered();
        tick(2500);
        waitFor(() -> latestDialog() instanceof DialogError);
        tick(1000);
        // A refused device never gets the ad SDK ready.
        assertFalse(TTAdSdk.isSdkReady());
        assertNotNull(find(latestDialog().getWindow().getDecorView(), TextView.class, "设备异常，禁止使用"));
        tap("知道了");
        assertTrue(first.isFinishing() && second.isFinishing());
    }

    @Test
    @Config(application = DownApp.class)
    public void failedAppInfoStartsNothing() {
        SecurityDevice.getInstance().initWithOptions(RuntimeEnvironment.getApplication(), "", null, null);
        logIn(0);
        waitFor(() -> "系统维护中,请稍后再试".equals(toast()));
        tick(3500);
        // After the failed appInfo and 3500 ms, nothing the start sets up exists: no stored wxKey,
        // no Topon id, no device token, no safeCheck call, no ready SDK and no started activity.
        assertEquals("", SPUtils.getInstance().getString("wxKey"));
        assertEquals("", ToponConf.toponJiLi);
        assertNull(SecurityDevice.getInstance().getDeviceToken().token);
        assertEquals(0, count("/api/upApps/safeCheck"));
        assertFalse(TTAdSdk.isSdkReady());
        assertNull(startedActivity());
    }
}
