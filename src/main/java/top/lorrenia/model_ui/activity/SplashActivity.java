package top.lorrenia.model_ui.activity;

import android.view.ViewGroup;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.ADUtils;

/**
 * Shows the splash ad in fRoot. ToponAdUtil finishes this screen when the ad is dismissed, times
 * out or has no fill.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        ViewGroup fRoot = findViewById(R.id.fRoot);
        new ADUtils().showSplash(this, fRoot);
    }
}
