/*
 * Calls SafeApp.init with the server's base URL and checks the tokenSign request it sends, the
 * location it stores, the cache time it writes to the documents folder and each message it passes
 * to the error callback, which appends to errors. check notes the call count, starts the check and
 * waits through callSince for the tokenSign call made after it. setUp opens an activity; tearDown
 * unblocks the device and brings the server back up.
 */
package top.lorrenia.model_upsafe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import apiserver.ApiServer;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.lorrenia.model_ui.presenter.PresenterTest.callSince;

import top.lorrenia.test.AppTest;

/** The device-safety check, called as model_upsafe's caller calls it, with the server's base URL. */
public class SafeAppTest extends AppTest {
    private final List<String> errors = new ArrayList<>();
    private Application app;
    private String deviceId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SafeApp reads the developer settings through the top activity.
        Robolectric.buildActivity(Activity.class).setup();
        // Used both for the deviceid header check and to block the device on the server.
        deviceId = DeviceUtils.getUniqueDeviceId();
    }

    @After
    public void tearDown() {
        server().settings.blockedDevices.remove(deviceId);
        server().settings.down = false;
    }

    private void grantStorageAndLocation() {
        // Granted straight on the shadow application so init does not have to ask; the denial test
        // skips this to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Runs the check and returns the tokenSign request it sends. */
    private ApiServer.Call check(String channel) {
        int from = server().calls.size();
        SafeApp.init(app, server().baseUrl(), channel, errors::add);
        callSince(from, "/api/upSafe/tokenSign");
        // callSince only waits; the request itself is read back as the last tokenSign call.
        return server().lastCall("/api/upSafe/tokenSign");
    }

    private String cacheTime() {
        // SafeApp keeps the cache time under cacheTime plus the package name in the public
        // documents folder; it begins with the device id and a comma.
        return CacheDiskUtils.getInstance(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS))
                .getString("cacheTime" + app.getPackageName());
    }

    @Test
    public void checkSignsTheDeviceFactsAndStoresTheLocation() {
        grantStorageAndLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        here.setTime(System.currentTimeMillis());
        // A GPS fix at 31.5,121.25, later found stored as latlng.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ApiServer.Call first = check("huawei");
        assertEquals(Arrays.asList(app.getPackageName(), deviceId),
                Arrays.asList(first.headers.get("packagename"), first.headers.get("deviceid")));
        // None of the five ad hosts answers here.
        assertEquals(Arrays.asList(5, 0), Arrays.asList(SafeApp.probeUrls.size(), SafeApp.okUrlCount));
        waitFor(() -> "31.5,121.25".equals(SPUtils.getInstance().getString("latlng")));
        String cacheTime = cacheTime();
        assertTrue(cacheTime, cacheTime.startsWith(deviceId + ","));

        // The same facts (the first cache time kept) sign to the same token; another channel does not.
        String token = first.params.get("deviceToken");
        assertEquals(token, check("huawei").params.get("deviceToken"));
        assertNotEquals(token, check("xiaomi").params.get("deviceToken"));
        // Two more checks leave the cache time as first written.
        assertEquals(cacheTime, cacheTime());
        assertEquals(new ArrayList<String>(), errors);
    }

    @Test
    public void deniedPermissionRefusalAndLocationErrorReachShowErrow() {
        SafeApp.init(app, server().baseUrl(), "huawei", errors::add);
        // Without granted permissions init starts UtilsTransActivity to ask; building it from that
        // intent lets the test answer the request.
        UtilsTransActivity ask = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // Every permission asked for is denied.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        waitFor(() -> !errors.isEmpty());
        assertEquals(Arrays.asList("请打开存储/地址位置权限"), errors);

        // Granted, but the server refuses the device and there is no location.
        errors.clear();
        grantStorageAndLocation();
        server().settings.blockedDevices.add(deviceId);
        check("huawei");
        waitFor(() -> errors.size() == 2);
        // A blocked device and no location fix give two errors whose order is not fixed, hence
        // containsAll.
        assertTrue(errors.toString(), errors.containsAll(Arrays.asList("请开启定位权限或打开定位服务", "设备异常，错误码：设备异常，禁止使用")));

        // No server answers: the failure reaches showErrow too.
        errors.clear();
        server().settings.down = true;
        SafeApp.init(app, server().baseUrl(), "huawei", errors::add);
        waitFor(() -> errors.size() == 2);
        // With the server down the location error comes with a failure that is not the
        // device-refusal message.
        assertTrue(errors.toString(), errors.remove("请开启定位权限或打开定位服务") && !errors.get(0).startsWith("设备异常"));
    }
}
