package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Replacement for AgentWeb's AbsAgentWebSettings (not the library's code): toSetting applies the
 * base settings of a page with scripts (JavaScript, DOM storage, zoom off, default text
 * encoding) and keeps the WebSettings for subclasses; bindAgentWebSupport hands the subclass
 * the AgentWeb once it is made.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    private WebSettings mWebSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}
