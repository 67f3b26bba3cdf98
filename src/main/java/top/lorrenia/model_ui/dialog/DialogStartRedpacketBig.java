/*
 * Shows a reward dialog whose close and claim buttons stay locked until a countdown started in
 * initView reaches zero. The timer writes the remaining seconds into the mIvClosePre label. Each
 * gated click handler parses that label, so its text is the state the timer and the buttons share.
 * Callers wire the dialog through the fluent setters: the close callback fires only from the final
 * close button, and the claim callback fires from ivBtnGet. The tvAddCoin path calls the server
 * first and loads a rewarded ad only after it succeeds.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.model_toponad.ToponAdUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogStartRedpacketBig extends BaseCustomDialog {

    public FrameLayout mFlRootAd;
    private TextView mIvTop1Coin;
    private TextView mIvTop2Coin, mIvClosePre;
    private ImageView mIvClose;
    /**
     * Holds the countdown stream so the tick lambda can stop itself and onDetachedFromWindow can
     * stop it early.
     */
    private Disposable mSubscribe;

    public DialogStartRedpacketBig(Context context) {
        super(context);
    }

    @Override
    public boolean setCanClose() {
        return false;
    }

    @Override
    protected void initView(View view) {

        mIvTop1Coin = view.findViewById(R.id.ivTop1Coin);
        mIvTop2Coin = view.findViewById(R.id.ivTop2Coin);
        mIvClose = view.findViewById(R.id.ivClose);
        mFlRootAd = view.findViewById(R.id.flRootAd);
        // Runs only once the label reads 0 or less. The close callback is invoked before dismiss.
        // mIvClosePre is assigned further down, but it is set before any click can happen.
        mIvClose.setOnClickListener(v -> {
            if (Integer.parseInt(mIvClosePre.getText().toString()) > 0) {
                ToastUtils.showShort("倒计时未结束");
                return;
            }

            if (closeCallBack != null) {
                closeCallBack.onClickClose();
            }
            dismiss();
        });

        mIvClosePre = view.findViewById(R.id.ivClosePre);
        // Uses the same countdown gate as the close button, but dismisses without invoking the
        // close callback.
        mIvClosePre.setOnClickListener(v -> {
            if (Integer.parseInt(mIvClosePre.getText().toString()) > 0) {
                ToastUtils.showShort("倒计时未结束");
                return;
            }
            dismiss();
        });
        view.findViewById(R.id.tvAddCoin).setOnClickListener(v -> {
            // The ad is loaded only after the server call succeeds. A server failure shows its
            // message in a warning dialog on the top activity instead.
            new AppPresenter().updateCoinStart(new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject body) {
                    super.onSuccessBody(body);
                    ToastUtils.showLong("广告正在加载中...");
                    new ToponAdUtil().setUserId(TAPPCont.userId).jiliCallBack(new ToponAdUtil.JiLiListener() {
                        @Override
                        public void onShow(String transId, String ecpm) {
                            new AppPresenter().postUserEcpm(ecpm);
                            new AppPresenter().updateCoinSign(transId);
                            dismiss();
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShort("广告加载失败");
                        }
                    }).loadJiLiAd(TAPPCont.userId, true);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    new DialogWarn(ActivityUtils.getTopActivity()).bindErr(msg).show();
                }
            });


        });


        // 5 秒倒计时结束后才显示关闭按钮
        mSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // interval waits one second before tick 0. The label therefore reads 5 at 1 s,
                    // 1 at 5 s and 0 at 6 s (tick 5), when the stream is disposed and the real
                    // close button replaces the label. Observing on the main thread keeps these
                    // view writes on the UI thread.
                    long secondsLeft = 5 - tick;
                    // The label is still written after the swap, so it ends at "0", which is what
                    // lets the click gates pass.
                    if (secondsLeft <= 0 && !mSubscribe.isDisposed()) {
                        mSubscribe.dispose();
                        mIvClosePre.setVisibility(View.GONE);
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                    mIvClosePre.setText(secondsLeft + "");
                });


        view.findViewById(R.id.ivBtnGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claiming uses the same label gate. onClickLing runs only when a callback was
                // set, and then the dialog closes.
                if (Integer.parseInt(mIvClosePre.getText().toString()) > 0) {
                    ToastUtils.showShort("倒计时未结束");
                    return;
                }
                if (callBack != null) {
                    callBack.onClickLing();
                }
                dismiss();
            }
        });
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the timer here keeps ticks from touching the views once the dialog has left the
        // window.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }

    /**
     * The empty body ignores the back key, so the dialog closes only through its buttons or a
     * caller's dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    public interface ClickCallBack {
        void onStart();

        void onClickLing();
    }

    ClickCallBack callBack;

    /**
     * Calls onStart immediately, so setCallBack must come before this call for anything to happen.
     */
    public DialogStartRedpacketBig setStart() {
        if (callBack != null) {
            callBack.onStart();
        }
        return this;
    }


    @Override
    public int initLayout() {
        return R.layout.dialog_start_redpacket_big;
    }

    public DialogStartRedpacketBig setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    ClickCloseCallBack closeCallBack;

    public DialogStartRedpacketBig setClickClose(ClickCloseCallBack listener) {
        this.closeCallBack = listener;
        return this;
    }

    public interface ClickCloseCallBack {
        void onClickClose();
    }

    /**
     * Writes into views bound in initView, so it must run after the layout is inflated. For
     * example, coin "20" and ticketCount "3" show "+20" and "抽奖券 3".
     */
    public DialogStartRedpacketBig bindCoin(String coin, String ticketCount) {
        mIvTop1Coin.setText("+" + coin);
        mIvTop2Coin.setText("抽奖券 " + ticketCount);
        return this;
    }
}
