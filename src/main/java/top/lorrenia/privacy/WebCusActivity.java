package top.lorrenia.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import top.lorrenia.model_privacy.R;

/**
 * Shows the page named by the "url" extra (the user agreement or the privacy policy).
 */
public class WebCusActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_cus);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mWebView = new WebView(this);
        // Links stay in this screen instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Below the top bar, filling the rest of the screen.
        ((LinearLayout) findViewById(R.id.llMain)).addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
