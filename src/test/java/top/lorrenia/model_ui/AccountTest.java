package top.lorrenia.model_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;

/** Base of the profile, team and withdrawal tests: dialogs, started screens, toasts, the phone. */
public abstract class AccountTest extends AppTest {
    /** What WeChat was asked through its content provider. */
    protected static final List<String> wxQueries = new ArrayList<>();

    @Before
    public void phone() {
        wxQueries.clear();
        // Android creates the manifest's providers at start, utilcode's too, which binds utilcode
        // to the new application; Robolectric creates them on first use.
        ShadowContentResolver.getProvider(Uri.parse("content://top.lorrenia.caitigame.utilcode.fileprovider"));
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // utilcode puts album images in as "image/*": the platform's media store then keeps the
        // file name's type, Robolectric's refuses it, so here the type is left to the name.
        ContentProvider album = new Provider() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                if ("image/*".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
                    values.remove(MediaStore.MediaColumns.MIME_TYPE);
                }
                return media.insert(uri, values);
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return media.query(uri, projection, selection, args, order);
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return media.update(uri, values, selection, args);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return media.openFile(uri, mode);
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        album.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, album);
    }

    /** Leaves the next test a guest, as the app starts. */
    @After
    public void logOut() {
        SPUtils.getInstance().put("token", "");
        TAPPCont.token = "";
    }

    protected static void waitForAppInfo() {
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
    }

    /** A row for the server's lists: a plain map, as the server lives outside the sandbox. */
    protected static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types into the dialog's fields (id, text, ...) and taps the button. */
    protected static void fill(Dialog d, int button, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) d.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        d.findViewById(button).performClick();
    }

    /** The newest showing dialog of the type, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        T last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(d) && d.isShowing() ? type.cast(d) : last;
        }
        return last;
    }

    /** The newest toast's text, plain or utilcode's (a view with android:id/message). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a started screen whose class name or action ends with what. */
    protected static Intent started(String what) {
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                hit[0] = (i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()).endsWith(what) ? i : hit[0];
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    protected static String qr(File image) throws Exception {
        return qr(BitmapFactory.decodeFile(image.getPath()));
    }

    protected static String qr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    protected static PackageInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Installs WeChat of the given open-SDK level, signed with the certificate the SDK checks. */
    protected static void installWeChat(int sdkLevel) throws Exception {
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(
                IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), "ISO-8859-1"));
        cert.find();
        PackageInfo info = install("com.tencent.mm");
        info.signatures = new Signature[]{new Signature(cert.group())};
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkLevel);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new Provider());
    }

    /** WeChat's content provider: records what it is asked, answers nothing. */
    private static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            wxQueries.add(uri.getLastPathSegment() + " " + String.join(" ", args));
            return null;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }
}
