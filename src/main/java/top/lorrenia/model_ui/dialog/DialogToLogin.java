/*
 * Bottom dialog that binds a phone number to the account using an SMS code and an optional invite
 * code. The code button sends the phone number to the server. When the response code is 200, it
 * starts getSmCode, a background thread that counts down on the button by posting through
 * mHandler. The login button checks its inputs, calls bindPhone, and on success dismisses and
 * notifies the ToLoginOkListener. Detaching from the window clears mHandler, which the countdown
 * thread checks before each post.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.presenter.BindPhonePresenter;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogToLogin extends BaseCustomDialog {

    private EditText mEdPhone, mEdCode, mEdInv;
    private TextView mTvCode, mTvLogin;

    public DialogToLogin(Context context) {
        super(context);
    }

    /**
     * Created with the constructing thread's looper, so countdown updates posted through it run on
     * that thread.
     */
    private Handler mHandler = new Handler();

    ToLoginOkListener mToLoginOkListener;

    public DialogToLogin setLoginListener(ToLoginOkListener listener) {
        this.mToLoginOkListener = listener;
        return this;
    }

    @Override
    protected void initView(View view) {
        mTvCode = view.findViewById(R.id.tvCode);
        mTvLogin = view.findViewById(R.id.tvLogin);
        mEdPhone = view.findViewById(R.id.edPhone);
        mEdCode = view.findViewById(R.id.edCode);
        mEdInv = view.findViewById(R.id.edInv);
        // A non-blank channel prefills the invite code and locks the field.
        if (StrUtil.isNotBlank(TAPPCont.channel)) {
            mEdInv.setText(TAPPCont.channel);
            mEdInv.setEnabled(false);
        }
        mTvCode.setOnClickListener(v -> {
            if (StrUtil.isBlank(mEdPhone.getText())) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            // Disabled before the request so repeated taps cannot send again. Both failure paths
            // re-enable it, while success leaves it to the countdown.
            mTvCode.setEnabled(false);
            //发送验证码
            String phone = mEdPhone.getText().toString().trim();
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            new BindPhonePresenter().sendCode(map, new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // Success is judged by the code field of the raw JSON, and any other code is
                    // treated as a failed send.
                    if (JSONUtil.parseObj(s).getInt("code") == 200) {
                        ToastUtils.showShort("发送成功，请查看短信");
                        getSmCode(mTvCode);
                    } else {
                        mTvCode.setEnabled(true);
                        ToastUtils.showShort("发送失败，点击太快了");
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    ToastUtils.showShort("发送失败，点击太快了");
                    mTvCode.setEnabled(true);
                }
            });

        });
        mTvLogin.setOnClickListener(v -> {
            String phone = mEdPhone.getText().toString().trim();
            String code = mEdCode.getText().toString().trim();
            // The invite code may be empty; only the phone number and the code are required.
            String invCode = mEdInv.getText().toString().trim();
            if (StrUtil.isBlank(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (StrUtil.isBlank(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            new BindPhonePresenter().bindPhone(code, phone, invCode, new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject body) {
                    ToastUtils.showShort("绑定成功");
                    dismiss();
                    if (mToLoginOkListener != null) mToLoginOkListener.onSuccess();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        });
    }

    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int setAnim() {
        return top.lorrenia.model_privacy.R.style.AnimBottom;
    }

    /**
     * Ignores the width passed in and hands 10 to the base implementation.
     */
    @Override
    public int setWidth(int width) {
        return super.setWidth(10);
    }

    @Override
    public int setHeight() {
        // 55% of the screen height, so a 2000 px tall screen gives 1100 px.
        return (int) (ScreenUtils.getScreenHeight() * 0.55f);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_login;
    }

    @Override
    public void onDetachedFromWindow() {
        // The countdown thread is not stopped here. It keeps sleeping through its loop but finds
        // no handler and posts nothing more.
        mHandler = null;
    }

    private int mSecondsLeft;

    // 60 秒倒计时，结束后可重新获取验证码
    public void getSmCode(final TextView textView) {
        new Thread(() -> {
            // The loop runs 61 passes and sleeps one second before each post. Pass 0 shows "60s"
            // after 1 s, pass 59 shows "1s", and pass 60 restores "重新获取" and re-enables the button
            // at about 61 s.
            for (int i = 0; i <= 60; i++) {
                mSecondsLeft = 60 - i;
                SystemClock.sleep(1000);
                // Reading the field into a local means the null check and the post use the same
                // reference, even if detach clears the field in between.
                Handler handler = mHandler;
                // The label takes this pass's second, before the next pass rewrites the field.
                int left = mSecondsLeft;
                if (handler != null) {
                    if (i >= 60) {
                        handler.post(() -> {
                            textView.setText("重新获取");
                            textView.setEnabled(true);
                        });
                    } else {
                        handler.post(() -> {
                            textView.setText(left + "s");
                            textView.setEnabled(false);
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    @Override
    public boolean setCanClose() {
        return false;
    }

    public interface ToLoginOkListener {
        void onSuccess();
    }

}
