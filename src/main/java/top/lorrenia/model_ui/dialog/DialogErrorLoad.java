/*
 * Dialog that warns about a high recent ad click rate and counts down ten seconds on its button.
 * It uses the clickAdCheckRate stored at app startup, or 100 if none is stored. When the countdown
 * ends, it lowers the stored downloadCount and showCount by one each, never below zero, and
 * dismisses itself. The subscription is also disposed when the window detaches.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogErrorLoad extends BaseCustomDialog {
    private TextView mTvBindText;
    private TextView mTvBind;

    public DialogErrorLoad(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initView(View contentView) {
        mTvBindText = contentView.findViewById(R.id.tvBindText);
        mTvBind = contentView.findViewById(R.id.tvBind);
        String rate = SPUtils.getInstance().getString("clickAdCheckRate", "100");
        String text = StrUtil.builder()
                .append("   检测到您近10条广告点击率大于").append(rate).append("%")
                .append("，点击率大于").append(rate).append("%").append("会被腾讯识别为刷量用户、降低权重")
                .append("（点击率：拉起10条广告，在广告中点击这个游戏的详情页面算1个点击，下载游戏也1个点击），")
                .append("拼手速赢奖励的那个也算，请点击放弃福利")
                .toString();
        mTvBindText.setText(text);

        // interval emits 0, 1, 2, ... one second apart, the first after one second. Ticks 0 to 9
        // show 10 down to 1 seconds; for example, aLong 3 shows 7. Tick 10 runs the final step.
        mSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong >= 10) {
                        // Disposing first stops later ticks, so the decrement and dismiss run only
                        // once.
                        if (!mSubscribe.isDisposed()) {
                            mSubscribe.dispose();
                        }
                        // Any value of 0 or below, including the result for a missing key, is
                        // written back as 0. A positive count drops by one; for example, 3 becomes
                        // 2.
                        int downloadCount = SPUtils.getInstance().getInt("downloadCount");
                        if (downloadCount > 0) {
                            SPUtils.getInstance().put("downloadCount", downloadCount - 1);
                        } else {
                            SPUtils.getInstance().put("downloadCount", 0);
                        }
                        int showCount = SPUtils.getInstance().getInt("showCount");
                        if (showCount > 0) {
                            SPUtils.getInstance().put("showCount", showCount - 1);
                        } else {
                            SPUtils.getInstance().put("showCount", 0);
                        }
                        dismiss();
                    } else {
                        mTvBind.setText("知道了（" + (10 - aLong) + "）秒");
                    }
                });
    }

    private Disposable mSubscribe;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_error_lod;
    }

    /**
     * Replaces the click-rate warning built in initView with the given text.
     */
    public DialogErrorLoad bindErr(String error) {
        mTvBindText.setText(error);
        return this;
    }

    @Override
    public boolean setCanClose() {
        return false;
    }
}
