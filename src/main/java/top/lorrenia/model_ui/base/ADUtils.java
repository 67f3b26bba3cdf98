/*
 * Wraps the Topon ad helper for splash, banner, native, interstitial and rewarded ads, and shows
 * the reward and red-packet dialogs around them. In the rewarded flows, once an ad is shown its id
 * and eCPM go to AppPresenter.getRealMoneyGroMore, and the reward it returns reaches
 * AdCallBack.onReward. Shared state lives in TAPPCont: the userId sent with every load, the single
 * big red-packet dialog, and the chaPingShow flag that keeps interstitials from overlapping.
 * loadAdReward and loadAdRewardNotDialog call adCallBack without checking it, so they expect the
 * constructor that takes a callback.
 */
package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.model_toponad.ToponAdUtil;
import com.example.model_toponad.ToponInit;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import top.lorrenia.model_ui.dialog.DialogRewardV1;
import top.lorrenia.model_ui.dialog.DialogStartRedpacket;
import top.lorrenia.model_ui.dialog.DialogStartRedpacketBig;
import top.lorrenia.model_ui.dialog.DialogWarn;
import top.lorrenia.model_ui.presenter.AppPresenter;

public class ADUtils {
    /**
     * Holds the most recent reward dialog; each showCoinRewardDialog call replaces it.
     */
    DialogRewardV1 mDialogReward;
    AdCallBack adCallBack;
    private MiniLoadingDialog mMiniLoadingDialog;

    public void showSplash(Activity activity, ViewGroup container) {
        new ToponAdUtil().startSplash(activity, container);
    }

    public void showBanner(ViewGroup container) {
        new ToponAdUtil().startBanner(ActivityUtils.getTopActivity(), container);
    }

    public void init(Application application) {
        LogUtils.e("初始化广告");
        new ToponInit().init(application, TAPPCont.channel);
    }

    public void showCoinRewardDialog(String coin, DialogRewardV1.Get listener) {
        mDialogReward = new DialogRewardV1(ActivityUtils.getTopActivity()).setGetLisenter(listener);
        mDialogReward.setEcpm(coin);
        mDialogReward.show();
    }

    /**
     * Shows a loading dialog, loads and plays a rewarded ad at once, and dismisses the loading
     * dialog when the ad either fails or shows.
     */
    public void loadAdRewardNotDialog() {
        // Created before the listener so that both listener callbacks can dismiss it.
        mMiniLoadingDialog = new MiniLoadingDialog(ActivityUtils.getTopActivity());
        ToponAdUtil.JiLiListener jiLiListener = new ToponAdUtil.JiLiListener() {
            @Override
            public void onError(String msg) {
                adCallBack.onError(msg);
                if (mMiniLoadingDialog != null)
                    mMiniLoadingDialog.dismiss();
            }

            @Override
            public void onShow(String id, String showEcpm) {
                if (mMiniLoadingDialog != null)
                    mMiniLoadingDialog.dismiss();
                // The reward amount comes from the server response for this ad's id and eCPM, not
                // from the ad SDK.
                new AppPresenter().getRealMoneyGroMore("Topon", id, showEcpm, reward -> adCallBack.onReward(reward));
            }
        };
        mMiniLoadingDialog.show();
        new ToponAdUtil()
                .setUserId(TAPPCont.userId)
                .jiliCallBack(jiLiListener).loadJiLiAd(TAPPCont.userId, true);
    }

    public ADUtils(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public ADUtils() {
    }

    /**
     * Asks the server for the next coin amount and shows it in a fresh big red-packet dialog with
     * a native ad in its mFlRootAd. If the native ad fails, an interstitial is tried instead.
     * Claiming the coins leads into loadAdRewardNotDialog.
     */
    public void loadAdRewardNextCoin() {
        new AppPresenter().getNextCoin(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                // Any dialog still showing is dismissed before the static reference is
                // overwritten; otherwise it would stay on screen with nothing tracking it.
                if (TAPPCont.mRedpacketBig != null && TAPPCont.mRedpacketBig.isShowing()) {
                    TAPPCont.mRedpacketBig.dismiss();
                }
                TAPPCont.mRedpacketBig = new DialogStartRedpacketBig(ActivityUtils.getTopActivity());

                String nextCoin = body.getStr("nextCoin");
                TAPPCont.mRedpacketBig.bindCoin(nextCoin, "2").setCallBack(new DialogStartRedpacketBig.ClickCallBack() {
                    @Override
                    public void onClickLing() {
                        double coin = NumberUtil.parseDouble(nextCoin);
                        // Example: nextCoin "320" parses to 320.0, which is below 500, so only the
                        // toast appears. "500" passes and starts the rewarded ad.
                        if (coin < 500) {
                            ToastUtils.showShort("先养一养手机，把金额提升后再来吧~");
                            return;
                        }
                        loadAdRewardNotDialog();
                    }

                    @Override
                    public void onStart() {

                    }
                }).setClickClose(() -> {
                    // Closing the dialog is reported as an error to adCallBack, if one was given.
                    if (adCallBack != null) adCallBack.onError("请稍后重试");
                }).setStart().show();
                new ToponAdUtil().showXinXi(TAPPCont.mRedpacketBig.mFlRootAd, TAPPCont.userId, ActivityUtils.getTopActivity(), new ToponAdUtil.XinXiEcmpListener() {
                    @Override
                    public void onEcpm(String ecpm) {
                        new AppPresenter().postUserEcpm(ecpm);
                    }

                    @Override
                    public void onError() {
                        showChaPing();
                    }
                });
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                new DialogWarn(ActivityUtils.getTopActivity()).bindErr(err).show();
            }
        });
    }

    /**
     * Only one interstitial at a time: while chaPingShow is true, further calls return at once.
     */
    public void showChaPing() {
        if (TAPPCont.chaPingShow) return;
        // The flag is set before the ad starts, and both callbacks clear it, so the next call can
        // show again whether this one succeeded or failed.
        TAPPCont.chaPingShow = true;
        new ToponAdUtil().chaPingCallBack(new ToponAdUtil.ChaPingCallBack() {
            @Override
            public void onSuccess(String ecpm) {
                new AppPresenter().postUserEcpm(ecpm);
                TAPPCont.chaPingShow = false;
            }

            @Override
            public void onError() {
                TAPPCont.chaPingShow = false;
            }
        }).startChaPingAd();
    }

    /**
     * Shows a red-packet dialog. Its onStart preloads a rewarded ad and its onClick starts one,
     * and both use the same listener to reach adCallBack.
     */
    public void loadAdReward() {
        ToponAdUtil.JiLiListener jiLiListener = new ToponAdUtil.JiLiListener() {
            @Override
            public void onError(String msg) {
                adCallBack.onError(msg);
            }

            @Override
            public void onShow(String id, String showEcpm) {
                new AppPresenter().getRealMoneyGroMore("Topon", id, showEcpm, reward -> adCallBack.onReward(reward));
            }
        };


        DialogStartRedpacket redpacketDialog = new DialogStartRedpacket(ActivityUtils.getTopActivity());
        redpacketDialog.setCallBack(new DialogStartRedpacket.ClickCallBack() {
            @Override
            public void onStart() {
                new ToponAdUtil()
                        .setUserId(TAPPCont.userId)
                        .jiliCallBack(jiLiListener).loadJiLiAd(TAPPCont.userId, false);
            }

            @Override
            public void onClick() {
                ToastUtils.showLong("广告加载中....");
                new ToponAdUtil()
                        .setUserId(TAPPCont.userId)
                        .jiliCallBack(jiLiListener).startJiLiAd(TAPPCont.userId);
            }
        }).setStart().show();
    }

    /**
     * Receives either an error message or the server-granted coin amount from the rewarded flows.
     */
    public interface AdCallBack {
        void onError(String msg);

        void onReward(String coin);
    }
}
