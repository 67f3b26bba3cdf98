package com.just.agentweb;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Replacement for AgentWeb (not the library's code): its builder chain puts a real WebView into
 * the given parent, applies the given IAgentWebSettings, and loads the page; the JavaScript
 * bridge is the platform's (addJavascriptInterface, evaluateJavascript). No progress indicator
 * is drawn. With interceptUnkownUrl, links whose scheme a WebView can't show (not http, https,
 * file, about, data, javascript) are dropped instead of loaded.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView mWebView;
    private final IAgentWebSettings mSettings;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final JsAccessEntrace mJsAccessEntrace;

    private AgentWeb(CommonBuilder builder) {
        mWebView = new WebView(builder.mActivity);
        builder.mParent.addView(mWebView, builder.mLayoutParams);
        mSettings = builder.mSettings;
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView, builder.mSecurityType);
        mJsAccessEntrace = new JsAccessEntrace(mWebView);
        boolean intercept = builder.mInterceptUnknownUrl;
        // A plain WebChromeClient opens no file chooser, so file inputs in the page do nothing
        // here, whereas AgentWeb's own chrome client handles them.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return intercept && !isWebScheme(request.getUrl());
            }
        });
    }

    private static boolean isWebScheme(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
                return true;
            default:
                return false;
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public static final class AgentBuilder {
        private final Activity mActivity;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(new CommonBuilder(mActivity, parent, lp));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder mCommonBuilder;

        IndicatorBuilder(CommonBuilder commonBuilder) {
            mCommonBuilder = commonBuilder;
        }

        public CommonBuilder closeIndicator() {
            return mCommonBuilder;
        }
    }

    public static class CommonBuilder {
        private final Activity mActivity;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLayoutParams;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private boolean mInterceptUnknownUrl;
        private IAgentWebSettings mSettings;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            mActivity = activity;
            mParent = parent;
            mLayoutParams = lp;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (mSettings == null) {
                mSettings = new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }
                };
            }
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;
        private boolean mReady;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /** Applies the settings to the web view. */
        public PreAgentWeb ready() {
            if (!mReady) {
                mReady = true;
                IAgentWebSettings settings = mAgentWeb.mSettings;
                settings.toSetting(mAgentWeb.mWebView);
                if (settings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) settings).bindAgentWebSupport(mAgentWeb);
                }
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.isEmpty()) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
