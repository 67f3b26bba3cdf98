/*
 * A login screen that starts WeChat login only after the agreement checkbox is ticked, and links
 * to the agreement web page, the contact screen and code login. It registers on the default
 * EventBus in initData and unregisters in onDestroy, so a LoginByCode.LoginEvent posted in between
 * closes it.
 */
package top.lorrenia.caitigame;

import android.os.Bundle;
import android.widget.CheckBox;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.activity.ToCallMeActivity;
import top.lorrenia.model_ui.base.LoginUtils;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.PrivacyInit;
import top.lorrenia.privacy.WebCusActivity;

public class WxLoginActivity extends BaseActivity {

    private AppPresenter mPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_wxlogin;
    }

    @Override
    public void initData() {
        // Registration lets onEvent close this screen. The matching unregister in onDestroy stops
        // the bus from keeping the destroyed activity.
        EventBus.getDefault().register(this);
        mPresenter = new AppPresenter();

        findViewById(R.id.tvUserXY).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", PrivacyInit.webYinShiUrl);
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });
        findViewById(R.id.tvYinShiXY).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", PrivacyInit.webYinShiUrl);
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });

        findViewById(R.id.toAbout).setOnClickListener(v -> {
            ActivityUtils.startActivity(ToCallMeActivity.class);
        });

        findViewById(R.id.tvPhone).setOnClickListener(v -> {
            ActivityUtils.startActivity(LoginByCode.class);
        });

        findViewById(R.id.ivLoginWx).setOnClickListener(v -> {

            // The box must be ticked before login starts. Otherwise a toast asks the user to read
            // and agree, and the screen stays open.
            boolean checked = ((CheckBox) findViewById(R.id.checkbox)).isChecked();
            if(!checked){
                ToastUtils.showShort("请先阅读并同意用户协议/隐私协议");
                return;
            }
            new LoginUtils().toWxLogin();
            // Closes this screen right after handing off to the WeChat login flow.
            finish();
        });
    }


    /**
     * Runs for every LoginByCode.LoginEvent posted on the default bus, so a finished code login
     * also dismisses this screen.
     */
    @Subscribe
    public void onEvent(LoginByCode.LoginEvent loginEvent){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
