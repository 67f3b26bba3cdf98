/*
 * Lets the user log in with a phone number, an SMS code and a password. initData binds the views,
 * loads a captcha image and sets the click handlers. The code button first sends the phone number
 * and, on a 200 reply, starts getSmCode, whose background thread drives a countdown on the button
 * through mHandler. The login button checks the agreement box and the required fields, then posts
 * the form. On success it saves userId and token, tells EventBus subscribers and an attached web
 * game, and closes the screen.
 */
package top.lorrenia.model_multui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import top.lorrenia.model_multui.CocosCallBackHelper;
import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.presenter.AreaPresenter;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.presenter.BindPhonePresenter;
import top.lorrenia.privacy.PrivacyInit;
import top.lorrenia.privacy.WebCusActivity;

public class LoginByCode extends BaseActivity {
    private TextView mTvCode;
    private EditText mEdPhone;
    private EditText mEdCode;
    private EditText mEdPwd;
    private EditText mEdInvCode;
    private TextView mTvLogin;
    private BindPhonePresenter mBindPresenter;
    private AreaPresenter mAreaPresenter;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, which is the
     * main thread, so runnables posted from the countdown thread can touch views.
     */
    private Handler mHandler=new Handler();
    /**
     * Written by the countdown thread and read by the runnables it posts to the main thread; it
     * holds 60 minus the current step.
     */
    private int mSecondsLeft;

    @Override
    public int initLayout() {
        return R.layout.activity_login_by_code;
    }

    @Override
    public void initData() {
        mBindPresenter=new BindPhonePresenter();
        mAreaPresenter=new AreaPresenter();
        mEdPhone=findViewById(R.id.edPhone);
        mEdCode=findViewById(R.id.edCode);
        mEdInvCode=findViewById(R.id.edInvCode);
        mEdPwd=findViewById(R.id.edPwd);
        mTvLogin=findViewById(R.id.tvLogin);
        mTvCode=findViewById(R.id.tvCode);

        // Holds the captcha picture loaded by the request below.
        ImageView ivCode=findViewById(R.id.ivCode);
        //下载验证码
        mBindPresenter.captchaImage(null,new HttpUtil.HttpCallBackImpl(){
            @Override
            public void onSuccessBody(JSONObject data) {
                String img=data.getStr("img");
                // The reply holds only the base64 payload, so a PNG data-URI prefix is added
                // before the string is passed to GlideUtils.bindPic.
                img="data:image/png;base64,"+img;
                GlideUtils.init().bindPic(ivCode,img);
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        findViewById(R.id.tvUserXY).setOnClickListener(view -> {
            Bundle bundle=new Bundle();

            bundle.putString("url", PrivacyInit.webYinShiUrl);
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });

        findViewById(R.id.tvYinShiXY).setOnClickListener(view -> {
            Bundle bundle=new Bundle();

            bundle.putString("url", PrivacyInit.webYinShiUrl);
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });

        mTvCode.setOnClickListener(view -> {
            // isBlank treats whitespace-only input as empty, so "  " is rejected here just as the
            // trimmed value would be.
            if (StrUtil.isBlank(mEdPhone.getText())){
                ToastUtils.showShort("请输入手机号");
                return;
            }
            // The button is disabled before the request so repeated taps can't send more codes. It
            // comes back on only after a failed send or at the end of the countdown.
            mTvCode.setEnabled(false);
            String phone=mEdPhone.getText().toString().trim();
            //获取验证码
            HashMap<String,Object> params=new HashMap<>();
            params.put("phone",phone);
            mBindPresenter.sendCode(params, new HttpUtil.HttpCallBackImpl(){
                @Override
                public void onSuccess(String str) {
                    super.onSuccess(str);

                    JSONObject obj= JSONUtil.parseObj(str);
                    int code=obj.getInt("code");
                    if (code==200){
                        ToastUtils.showShort("发送成功，请查看短信");
                        //开始倒计时
                        getSmCode(mTvCode);
                    }else {
                        mTvCode.setEnabled(true);
                        ToastUtils.showShort("发送失败，点击太快了");
                    }
                }

                @Override
                public void onError(String err) {
                    super.onError(err);
                    ToastUtils.showShort("发送失败，点击太快了");
                    mTvCode.setEnabled(true);
                }
            });
        });

        mTvLogin.setOnClickListener(view -> {
            //确保协议勾选
           CheckBox cb=findViewById(R.id.checkbox);
            // The agreement box is checked before any field, so an unchecked box is reported even
            // when every field is empty.
            if (!cb.isChecked()){
                ToastUtils.showShort("请先阅读并同意用户协议/隐私协议");
                return;
            }

            String phone=mEdPhone.getText().toString().trim();
            String smCode=mEdCode.getText().toString().trim();
            // The invitation code is optional: it is not checked and goes out as an empty string
            // when left blank.
            String invCode=mEdInvCode.getText().toString().trim();
            String pwd=mEdPwd.getText().toString().trim();
            //确保不为空
            if (StrUtil.isBlank(phone)){
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (StrUtil.isBlank(smCode)){
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if (StrUtil.isBlank(pwd)){
                ToastUtils.showShort("请输入密码");
                return;
            }

            //登录
            HashMap<String,Object> params=new HashMap<>();
            params.put("code",smCode);
            params.put("phone",phone);
            params.put("regInvCode",invCode);
            params.put("password",pwd);
            mBindPresenter.phoneLogin(params, new HttpUtil.HttpCallBackImpl(){
                @Override
                public void onSuccessBody(JSONObject data) {
                    String userId=data.getStr("userId");
                    String token=data.getStr("uptoken");
                    // The session is persisted for later launches and also set in TAPPCont for
                    // the current process.
                    SPUtils.getInstance().put("userId",userId);
                    SPUtils.getInstance().put("token",token);
                    TAPPCont.userId=userId;
                    TAPPCont.token=token;
                    ToastUtils.showShort("登录成功");
                    // Subscribers to LoginEvent learn of the login before the screen closes.
                    EventBus.getDefault().post(new LoginEvent());
                    //绑定渠道
                    if (StrUtil.isNotBlank(TAPPCont.channel)){
                        // The channel is bound through the base activity's presenter only when
                        // TAPPCont.channel is not blank.
                        LoginByCode.this.mPresenter.bindChannel(TAPPCont.channel);
                    }
                    // Only when a web view is held in TAPPCont is its "loginOk" JavaScript
                    // function called, followed by CocosCallBackHelper.getUserInfo.
                    if (TAPPCont.mAgentWeb!=null){
                        //通知游戏登录成功
                        TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("loginOk");
                        //传用户数据给到游戏
                        CocosCallBackHelper.getUserInfo();
                    }
                    LoginByCode.this.finish();
                }

                @Override
                public void onError(String err) {
                    // The server's error text is shown as it is. Fields and buttons stay as they
                    // were, so the user can correct the input and retry.
                    ToastUtils.showShort(err);
                }
            });
        });
    }

    /**
     * Runs 61 one-second steps on a background thread, posting each UI update to the main thread.
     * Steps step=0..59 show 60s down to 1s, and step=60 shows "重新获取" and re-enables the button,
     * about 61 s in all.
     */
    public void getSmCode(TextView tvCode){
        new Thread(()->{
            for (int step = 0; step <= 60; step++) {
                mSecondsLeft = 60-step;
                SystemClock.sleep(1000);
                //更新倒计时文字
                if (mHandler != null) {
                    if (step>=60) {
                        mHandler.post(() -> {
                            tvCode.setText("重新获取");
                            tvCode.setEnabled(true);
                        });
                    } else {
                        mHandler.post(() -> {
                            // Reads the mSecondsLeft field when the runnable runs, not when it was
                            // posted. The next write comes a second later, so the shown number
                            // normally matches.
                            tvCode.setText(mSecondsLeft+"s");
                            // Each tick disables the button again, so it stays off for the whole
                            // countdown until the final step turns it back on.
                            tvCode.setEnabled(false);
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * An empty marker type: subscribers react to the event class itself, since it carries no data.
     */
    public static class LoginEvent{

    }

}
