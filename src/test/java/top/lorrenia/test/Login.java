package top.lorrenia.test;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import apiserver.ApiServer;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.caitigame.wxapi.WXEntryActivity;

/** Helpers of the login tests, and WeChat's side of a WeChat login. */
public final class Login {
    private static final String WX = "com.tencent.mm";

    private Login() {
    }

    /** Runs the app for half a second, so that the answers to requests already sent land. */
    public static void settle() {
        long settled = System.currentTimeMillis() + 500;
        AppTest.waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? null : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** The server's calls to path that match. */
    public static long calls(String path, Predicate<ApiServer.Call> match) {
        synchronized (AppTest.server().calls) {
            return AppTest.server().calls.stream().filter(c -> c.path.equals(path) && match.test(c)).count();
        }
    }

    /** Installs WeChat, signed with the certificate that the WeChat SDK checks before it sends. */
    public static void installWeChat() throws IOException {
        String cls;
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            cls = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher cert = Pattern.compile("308202[0-9a-f]{200,}").matcher(cls);
        cert.find();
        PackageInfo wx = new PackageInfo();
        wx.packageName = WX;
        wx.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The next started activity of the given class or package (skipping others), or null. */
    public static Intent started(String name) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            ComponentName c = i.getComponent();
            if (c != null && (name.equals(c.getClassName()) || name.equals(c.getPackageName()))) {
                return i;
            }
        }
        return null;
    }

    /** The next request the app sent to WeChat, or null. */
    public static Intent weChatRequest() {
        return started(WX);
    }

    /** The intent with which WeChat hands its answer to the app's WXEntryActivity. */
    public static Intent weChatAnswer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int version = 638067200;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", WX)
                .putExtra("_mmessage_checksum", b.a(content, version, WX))
                .putExtra("_wxapi_command_type", resp.getType());
    }
}
