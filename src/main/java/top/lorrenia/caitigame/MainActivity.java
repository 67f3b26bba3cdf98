/*
 * Hosts a full-screen AgentWeb WebView that loads the bundled game page from assets and bridges it
 * to native code. initData asks for permissions, applies custom WebView settings, loads the page
 * and exposes an AndroidInterface to its JavaScript as "android". It then starts the
 * CocosCallBackHelper callbacks, checks for an app update and shows any server notice. The
 * user-info callback pushes login state and user JSON into the page through TAPPCont.mAgentWeb. On
 * every resume it reads the clipboard for an invite channel and asks for fresh user info.
 */
package top.lorrenia.caitigame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

import java.util.ArrayList;

import top.lorrenia.model_multui.AndroidInterface;
import top.lorrenia.model_multui.CocosCallBackHelper;
import top.lorrenia.model_ui.PlayGameUtil;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogWarn;
import top.lorrenia.model_ui.presenter.AppPresenter;

public class MainActivity extends BaseActivity {
    /**
     * Created in initData and wrapped by jsInterface. It is a separate field from
     * TAPPCont.mAgentWeb, which the user-info callback below uses.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard check runs about two seconds after each resume. Its result only updates
        // the stored channel.
        readClipboardContent();
        CocosCallBackHelper.getUserInfo();
    }

    /**
     * 读取剪切板里的内容,并判断是否有期待的格式
     */
    private void readClipboardContent() {
        // The background step only sleeps, so the real work is in onSuccess, which ThreadUtils
        // runs back on the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Thread.sleep(2000);
                return 1;
            }

            @Override
            public void onSuccess(Object result) {
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //  `getPrimaryClip()`方法用于获取剪贴板中的数据。它返回一个`ClipData`对象，该对象包含了剪贴板中的多个`ClipData.Item`对象。
                ClipData clipData = clipboard.getPrimaryClip();
                // Only the first clip item is examined. An empty or missing clip just logs the
                // bare marker.
                if (clipData != null && clipData.getItemCount() > 0) {
                    //从数据集中获取（粘贴）第一条文本数据
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item == null) {
                        return;
                    }
                    CharSequence text = item.getText();
                    if (text == null) {
                        return;
                    }
                    String resultString = text.toString();
                    LogUtils.e("------------------" + resultString);
                    // For clipboard text "join T/ab12 now", where T is channelInvTag, subAfter
                    // keeps "ab12 now" after the first "T/", and splitting on whitespace gives
                    // "ab12". Text ending in "T/" or "T/ ab12" gives an empty first piece, so
                    // nothing is stored.
                    if (resultString.contains(TAPPCont.channelInvTag + "/")) {
                        String channel = StrUtil.subAfter(resultString, TAPPCont.channelInvTag + "/", false).split("\\s")[0];
                        if (StrUtil.isNotBlank(channel)) {
                            // The channel is persisted under the tag key so it survives restarts,
                            // and it is also copied into the static TAPPCont.channel for the
                            // running process.
                            SPUtils.getInstance().put(TAPPCont.channelInvTag, channel);
                            TAPPCont.channel = channel;
                        }
                    }
                } else {
                    LogUtils.e("------------------");
                }
            }
        });
    }

    private AndroidInterface jsInterface;

    @Override
    public void initData() {
        // Setup goes on whether or not the PHONE and STORAGE groups are granted. A denial only
        // shows a toast.
        PermissionUtils.permission("PHONE", "STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("授权失败,必须授权使用");
            }
        }).request();
        AbsAgentWebSettings mAgentWebSettings = new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }

            /**
             * 开启本地 cocos 文件访问、DOM 存储与 JS 的 WebView 设置；页面读不到应用的其他文件，也不能跨域
             */
            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                // Starts from AgentWeb's default settings and then overrides only the options
                // below.
                IAgentWebSettings mIAgentWebSettings = super.toSetting(webView);
                WebSettings webSetting = mIAgentWebSettings.getWebSettings();
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                webSetting.setAllowFileAccessFromFileURLs(true); // webView用于js访问本地的cocos文件
                webSetting.setAllowFileAccess(false); // android_asset 仍可读
                webSetting.setAllowContentAccess(false);
                webSetting.setDomStorageEnabled(true);
                System.out.println("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                // The path is only printed and is not passed to any setting.
                String sdPath = getFilesDir().getAbsolutePath() + "/1234xxxx";
                System.out.println(sdPath);
                System.out.println("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                // JavaScript must stay enabled for the page to run and to reach the "android"
                // bridge object added after loading starts.
                webSetting.setJavaScriptEnabled(true);
                webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                webSetting.setAppCacheEnabled(true);
                return mIAgentWebSettings;
            }
        };
        // The WebView fills the flRoot container. The strict security check and interceptUnkownUrl
        // are AgentWeb options applied before the asset page is loaded.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((FrameLayout) findViewById(R.id.flRoot), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).interceptUnkownUrl()
                .setAgentWebWebSettings(mAgentWebSettings)
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/webx/index.html");
        jsInterface = new AndroidInterface(mAgentWeb);
        // The bridge is registered under the name "android", so the page calls it as
        // window.android. It holds the same AgentWeb instance.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", jsInterface);
        CocosCallBackHelper.onStart();
        new AppPresenter().updateApk();
        // toSend asks for time data tagged "time1" and "red01". initUserInfo runs only when
        // TAPPCont.mAgentWeb is set. It sends "loginOk" unless the JSON contains "ID:-", and it
        // always forwards the JSON to the page's getUserInfo function.
        CocosCallBackHelper.startShowGame(new CocosCallBackHelper.StartRedEventListener() {
            @Override
            public void toSend() {
                CocosCallBackHelper.getTime(new ArrayList<>(), "time1", "red01");//调用和完成红包动画
            }

            @Override
            public void initUserInfo(String json) {
                LogUtils.e(json);
                if (TAPPCont.mAgentWeb != null) {
                    if (!json.contains("ID:-")) {
                        TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("loginOk");
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                            @Override
                            public Object doInBackground() throws Throwable {
                                Thread.sleep(3000);
                                return null;
                            }

                            @Override
                            public void onSuccess(Object result) {
                            }
                        });
                    }
                    TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo", json);
                }
            }
        });
        mCl01 = findViewById(R.id.cl01);
        mCl02 = findViewById(R.id.cl02);
        mCl03 = findViewById(R.id.cl03);

        // All three launcher views start hidden. Their click listeners stay attached but cannot
        // fire until something makes the views visible again.
        mCl01.setVisibility(View.GONE);
        mCl02.setVisibility(View.GONE);
        mCl03.setVisibility(View.GONE);
        mCl01.setOnClickListener((View v) -> {
            new PlayGameUtil().xwStart("YOUR_XW_APP_ID", "YOUR_XW_APP_KEY");
        });
        mCl02.setOnClickListener((View v) -> {
            new PlayGameUtil().jhlStart("YOUR_JHL_APP_ID", "YOUR_JHL_APP_KEY");
        });
        mCl03.setOnClickListener((View v) -> {
            new PlayGameUtil().mgjStart("YOUR_MGJ_APP_ID", "YOUR_MGJ_APP_KEY");
        });
        // On success the "notice" string from the response body is shown in a DialogWarn on
        // whatever activity is on top at that moment.
        new AppPresenter().getNoticeSystem(new HttpUtil.HttpCallBackImpl(){
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                new DialogWarn(ActivityUtils.getTopActivity()).bindErr(body.getStr("notice")).show();
            }
        });
    }

    /**
     * Looked up in initData, so they are null before it runs.
     */
    private View mCl01;
    private View mCl02;
    private View mCl03;

    @Override
    public int initLayout() {
        // The layout must contain flRoot and cl01 to cl03, which initData looks up.
        return R.layout.activity_main;
    }
}
