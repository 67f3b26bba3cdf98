/*
 * Connects the game screen to reward ads, countdown cooldowns, login routing and the user's coin
 * display, all through static state. onStart seeds the cooldown strings in the TAPPCont.RedList
 * preferences and creates the presenter. startShowGame stores the screen's listener, starts a
 * one-second ticker that calls its toSend, and a second later pushes user info as JSON. toShowAd
 * checks the cooldown or daily marker for a click type, stores that type in TAPPCont.clickType and
 * loads a reward ad. On reward, showCoinRewardDialog reads TAPPCont.clickType back to write the
 * next cooldown or marker and refreshes user info, which needs onStart and startShowGame to have
 * run first.
 */
package top.lorrenia.model_multui;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import top.lorrenia.model_multui.activity.MeActivity;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.LoginUtils;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.base.UpGameApp;
import top.lorrenia.model_ui.bean.RedBean;
import top.lorrenia.model_ui.dialog.DialogBindInv;
import top.lorrenia.model_ui.dialog.DialogError;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.PrivacyInit;

public class CocosCallBackHelper {
    /**
     * Gate for clickAdTimeLimit: each call clears it, and it is set back to true 8 seconds after
     * the most recent call.
     */
    public static boolean canClick = true;
    /**
     * Handle of the repeating ticker; null means none is running, which lets startShowGame create
     * it again after onStop.
     */
    private static Disposable subscribe;
    private static Disposable clickSubscribe;
    /**
     * Created by onStart; getUserInfo and the invite-code dialog call through it, so either one
     * before onStart fails on null.
     */
    private static AppPresenter appPresenter;

    private static CocosCallBackHelper mNaiFenCocosCallBackHelper;


    /**
     * Lazily creates the shared instance; the instance methods toWxLogin,
     * setOtherMethodCoinToDoListener and initRedTime are reached through it.
     */
    public static CocosCallBackHelper getInstance() {
        if (mNaiFenCocosCallBackHelper == null)
            mNaiFenCocosCallBackHelper = new CocosCallBackHelper();
        return mNaiFenCocosCallBackHelper;
    }

    /**
     * Must run before getTime or toShowAd, whose Integer.parseInt calls throw on the blank strings
     * that initRedTime replaces with seed values.
     */
    public static void onStart() {
        CocosCallBackHelper.getInstance().initRedTime();
        appPresenter = new AppPresenter();
    }

    /**
     * Disposes the one-second ticker.
     */
    public static void onStop() {
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * Implemented by the game screen: initUserInfo receives the user JSON built by getUserInfo or
     * getEmptyUserInfo, and toSend is called on every ticker tick on the main thread.
     */
    public interface StartRedEventListener {
        void initUserInfo(String json);

        void toSend();
    }

    /**
     * Renders one countdown and ticks it down by one per call: reads the remaining seconds stored
     * under timeTag, appends either the claimable label (at 1 or less) or an mm:ss label, then
     * stores count - 1. For 125 the label is "02:05" and 124 is stored; below 1 the stored value
     * keeps falling (0, -1, ...) while the label stays claimable.
     */
    public static void getTime(ArrayList<RedBean> list, String timeTag, String clickType) {
        int count = Integer.parseInt(SPUtils.getInstance(TAPPCont.RedList).getString(timeTag));
        if (count <= 1) {

            list.add(new RedBean(clickType, "可领取"));
        } else {
            int minute = count / 60;
            int second = count % 60;
            String minuteS = minute < 10 ? "0" + minute : minute + "";
            String secondS = second < 10 ? "0" + second : second + "";
            String timeV = minuteS + ":" + secondS;
            list.add(new RedBean(clickType, timeV));
        }
        SPUtils.getInstance(TAPPCont.RedList).put(timeTag, (count - 1) + "");
    }

    public static void showChaPing(String type) {
        new ADUtils().showChaPing();
    }


    /**
     * Logged in, each known page name opens its activity and "login" starts WeChat login again;
     * logged out, only "login" acts, "log2in" does nothing and any other name shows a toast asking
     * the user to log in with WeChat.
     */
    public static void toPage(String type) {
        if (TAPPCont.isLogin()) {
            if ("me".equals(type)) {
                ActivityUtils.startActivity(MeActivity.class);
            } else if ("toapply".equals(type)) {
                ActivityUtils.startActivity(MeToApplyActivity.class);
            }  else if ("team".equals(type)) {
                ActivityUtils.startActivity(MeTeamV2Activity.class);
            }
            else if ("share".equals(type)) {
                ActivityUtils.startActivity(ShareInfoListActivity.class);
            }  else if ("login".equals(type)) {
                getInstance().toWxLogin();
            }
        } else {
            if ("login".equals(type)) {
                LogUtils.e("------------------1111");
                // Posts the privacy step to the main thread; WeChat login is started from the
                // callback passed to PrivacyInit.init.
                Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((p) -> {
                            //同意隐私协议
                            new PrivacyInit().init(() -> getInstance().toWxLogin());

                        });


            } else if ("log2in".equals(type)) {

            } else {
                ToastUtils.showShort("请先微信登录");
            }
        }
    }

    public static void onResume() {
        LogUtils.e("HomeOnResume---");
    }







    /**
     * Written by startShowGame; the ticker and getUserInfo read it at call time, so it must be set
     * before either fires.
     */
    public static StartRedEventListener mStartShowEventListener;
    /**
     * Single slot set through setOtherMethodCoinToDoListener; notified after the reward dialog's
     * callback has written the cooldown or marker, and may stay null.
     */
    public static OtherMethodCoinToDoListener methodCoinToDoListener;

    public interface OtherMethodCoinToDoListener {
        void onOtherMethodAdToDo(String clickType);
    }

    public void setOtherMethodCoinToDoListener(OtherMethodCoinToDoListener otherMethodCoinToDoListener) {
        CocosCallBackHelper.methodCoinToDoListener = otherMethodCoinToDoListener;
    }

    /**
     * Loads a reward ad without any of toShowAd's cooldown checks; the reward is applied by
     * showCoinRewardDialog for the type TAPPCont.clickType holds, which toShowAd sets.
     */
    public static void showAdNext(String clickType) {
        ToastUtils.showLong("红包广告加载中，请勿重复点击");
        // The ad is built only inside the callback handed to UpGameApp.getAliSafeToken, so it
        // loads after that call completes.
        UpGameApp.getAliSafeToken(1, () -> {
            new ADUtils(new ADUtils.AdCallBack() {
                @Override
                public void onReward(String coinNum) {
                    CocosCallBackHelper.showCoinRewardDialog(coinNum);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showLong(msg);
                    LogUtils.e("----------------------123456");
                }
            }).loadAdRewardNextCoin();
        });
    }

    /**
     * Decides by click type whether a reward ad may run: red types need their countdown at 1 or
     * less, "xunbao" allows one per day, "item" and "noad" types one per type per day-of-year key,
     * "guoguan" types once, "house" and "man" always. Branches are tested in this order, so a type
     * containing both "item" and "house" follows the item rule.
     */
    public static void toShowAd(String clickType, OtherMethodAdToDoListener otherMethodAdToDoListener) {
        LogUtils.e(clickType);
        // Set before any check and kept even when the ad is refused; showCoinRewardDialog reads it
        // later, so a second call before a reward arrives changes which cooldown that reward
        // writes.
        TAPPCont.clickType = clickType;
        boolean canShowAd = true;
        if (TAPPCont.clickType.equals("red01")) {
            // A stored value of 1 or less means the countdown is over; for example "120" blocks,
            // and a non-numeric value throws NumberFormatException.
            int time = Integer.parseInt(SPUtils.getInstance(TAPPCont.RedList).getString("time1"));
            if (time > 1) {
                canShowAd = false;
                ToastUtils.showShort("倒计时尚未结束");
            }

        } else if (TAPPCont.clickType.equals("red02")) {

            int time = Integer.parseInt(SPUtils.getInstance(TAPPCont.RedList).getString("time2"));
            if (time > 1) {
                canShowAd = false;
                ToastUtils.showShort("倒计时尚未结束");
            }
        } else if (TAPPCont.clickType.equals("red03")) {

            int time = Integer.parseInt(SPUtils.getInstance(TAPPCont.RedList).getString("time3"));
            if (time > 1) {
                canShowAd = false;
                ToastUtils.showShort("倒计时尚未结束");
            }
        } else if (TAPPCont.clickType.equals("red04")) {

            int time = Integer.parseInt(SPUtils.getInstance(TAPPCont.RedList).getString("time4"));
            if (time > 1) {
                canShowAd = false;
                ToastUtils.showShort("倒计时尚未结束");
            }
        } else if (TAPPCont.clickType.equals("xunbao")) {

            // Like the red cooldowns, the value must be 1 or less. The daily count must also be unused:
            // getInt gives -1 for a missing key, so num is 0 only when nothing was stored today.
            double time = Double.parseDouble(SPUtils.getInstance(TAPPCont.RedList).getString("time5"));
            if (time > 1) {
                canShowAd = false;
                ToastUtils.showShort("稍后再来");
            } else {
                int dayOfYear = DateUtil.date().dayOfYear();
                // Worked through: nothing stored today gives -1 + 1 = 0 and the ad runs; after a
                // reward stores 1, the next check gives 2 and blocks.
                int num = SPUtils.getInstance(TAPPCont.RedList).getInt("progressNum" + dayOfYear) + 1;
                if (num >= 1) {
                    canShowAd = false;
                    ToastUtils.showShort("今日寻宝次数已用尽");
                }
            }


        } else if (TAPPCont.clickType.contains("item")) {
            // dayOfYear runs from 1 to 366, so the marker key is the click type followed by that
            // number, e.g. "item3" on day 45 becomes "item345".
            int dayOfYear = DateUtil.date().dayOfYear();

            String itemTime = SPUtils.getInstance(TAPPCont.RedList).getString(TAPPCont.clickType + dayOfYear);
            if (StrUtil.isNotBlank(itemTime)) {
                canShowAd = false;
                ToastUtils.showShort("今日已开启，明天再来试试");
            }
        } else if (TAPPCont.clickType.contains("house") || TAPPCont.clickType.contains("man")) {

        } else if (TAPPCont.clickType.contains("noad")) {
            int dayOfYear = DateUtil.date().dayOfYear();
            String noaddTime = SPUtils.getInstance(TAPPCont.RedList).getString(TAPPCont.clickType + dayOfYear);
            System.out.println("======================" + noaddTime);
            if (StrUtil.isNotBlank(noaddTime)) {
                canShowAd = false;
                ToastUtils.showShort("今日已开启，明天再来试试");
            }
        } else if (TAPPCont.clickType.contains("guoguan")) {
            // With no day suffix in the key, a written marker blocks this type on every later day.
            String noaddTime = SPUtils.getInstance(TAPPCont.RedList).getString(TAPPCont.clickType);
            if (StrUtil.isNotBlank(noaddTime)) {
                canShowAd = false;
                ToastUtils.showShort("关卡奖励已领取，不可重复领取");
            }
        } else {
            // unknown click types show no ad
            canShowAd = false;
        }
        if (canShowAd) {
            // The listener runs before the ad loads and must not be null when the ad is allowed.
            otherMethodAdToDoListener.onOtherMethodAdToDo(TAPPCont.clickType);
            toLoadAdUtilsJiLi();
        }
    }

    /**
     * Same ad load as showAdNext, without the opening toast and with short error toasts; the
     * reward goes to showCoinRewardDialog.
     */
    private static void toLoadAdUtilsJiLi() {
        UpGameApp.getAliSafeToken(1, () -> {
            new ADUtils(new ADUtils.AdCallBack() {
                @Override
                public void onReward(String coinNum) {
                    CocosCallBackHelper.showCoinRewardDialog(coinNum);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(msg);
                }
            }).loadAdRewardNextCoin();
        });
    }


    /**
     * Shows the reward dialog for coinNum and, in the dialog's callback, records the cooldown or
     * marker that toShowAd checks for the current TAPPCont.clickType.
     */
    private static void showCoinRewardDialog(String coinNum) {
        new ADUtils().showCoinRewardDialog(coinNum, () -> {


            String toThing = TAPPCont.clickType;

            if (toThing.equals("sign")) {

            } else {
                if (toThing.equals("red01")) {
                    // Cooldowns restart at 120, 300, 480 and 600 for red01 to red04, the seconds
                    // that getTime renders as mm:ss.
                    SPUtils.getInstance(TAPPCont.RedList).put("time1", "120");
                } else if (toThing.equals("red02")) {
                    SPUtils.getInstance(TAPPCont.RedList).put("time2", "300");
                } else if (toThing.equals("red03")) {
                    SPUtils.getInstance(TAPPCont.RedList).put("time3", "480");
                } else if (toThing.equals("red04")) {
                    SPUtils.getInstance(TAPPCont.RedList).put("time4", "600");
                } else if (toThing.contains("noad")) {
                    int dayOfYear = DateUtil.date().dayOfYear();
                    // The marker value only has to be non-blank for toShowAd's check to block.
                    SPUtils.getInstance(TAPPCont.RedList).put(toThing + dayOfYear, "111111");
                } else if (toThing.contains("item")) {
                    int dayOfYear = DateUtil.date().dayOfYear();
                    SPUtils.getInstance(TAPPCont.RedList).put(toThing + dayOfYear, "111111");
                } else if (toThing.contains("guoguan")) {
                    SPUtils.getInstance(TAPPCont.RedList).put(toThing, "111111");
                } else if (toThing.equals("xunbao")) {
                    int dayOfYear = DateUtil.date().dayOfYear();
                    // A missing count reads -1, giving 0 here, which is raised to 1 so today's
                    // count becomes 1 and blocks further xunbao ads.
                    int num = SPUtils.getInstance(TAPPCont.RedList).getInt("progressNum" + dayOfYear) + 1;
                    if (num == 0) {
                        num = 1;
                    }
                    SPUtils.getInstance(TAPPCont.RedList).put("progressNum" + dayOfYear, num);
                    // Integer division: for num 1, 1 / 60 is 0, so "0" is stored and the time5
                    // check passes; the daily count is what blocks.
                    SPUtils.getInstance(TAPPCont.RedList).put("time5", 1 / (num * 60) + "");

                }
            }
            if (methodCoinToDoListener != null)
                methodCoinToDoListener.onOtherMethodAdToDo(TAPPCont.clickType);
        });
        // Runs as soon as the dialog is created, without waiting for its callback, so the game
        // receives the refreshed coin values.
        getUserInfo();
    }

    /**
     * Passed to toShowAd per call, unlike the stored OtherMethodCoinToDoListener; receives the
     * click type just before the ad loads.
     */
    public interface OtherMethodAdToDoListener {
        void onOtherMethodAdToDo(String clickType);
    }

    public void toWxLogin() {
        new LoginUtils().toWxLogin();
        LogUtils.e("------------------11112");
    }


    /**
     * Seeds only blank cooldowns, leaving stored ones alone so countdowns survive restarts; seeds
     * are 120, 300, 420 and 600 seconds, and 0 for time5.
     */
    private void initRedTime() {
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.RedList).getString("time1"))) {

            SPUtils.getInstance(TAPPCont.RedList).put("time1", "120");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.RedList).getString("time2"))) {
            SPUtils.getInstance(TAPPCont.RedList).put("time2", "300");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.RedList).getString("time3"))) {
            SPUtils.getInstance(TAPPCont.RedList).put("time3", "420");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.RedList).getString("time4"))) {
            SPUtils.getInstance(TAPPCont.RedList).put("time4", "600");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.RedList).getString("time5"))) {
            SPUtils.getInstance(TAPPCont.RedList).put("time5", "0");
        }
    }

    /**
     * The one-second ticker is created only once, while subscribe is null. Later calls replace the
     * listener field, and the ticker calls whichever listener the field holds.
     */
    public static void startShowGame(StartRedEventListener listener) {
        mStartShowEventListener = listener;
        if (subscribe == null) {
            subscribe = Observable.interval(1, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((p) -> {
                mStartShowEventListener.toSend();
            });
        }
        // One-shot after one second: a logged-out user gets the empty profile on the listener
        // passed in, and getUserInfo is called either way, so its result or error follows.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((p) -> {
            HashMap<String, Object> obj = new HashMap<>();
            obj.put("lv", "LV0");
            if (!TAPPCont.isLogin()) {
                String jsonStr = getEmptyUserInfo(obj);
                listener.initUserInfo(jsonStr);
            }
            getUserInfo();

        });
    }

    public static void initUserInfo() {

    }


    /**
     * Fetches the profile and answers through mStartShowEventListener with real values or, on
     * error, the empty profile; an account with a non-zero delFlag gets an error dialog instead
     * and the listener is not called.
     */
    public static void getUserInfo() {
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("lv", "LV0");
        appPresenter.getUserInfo(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject jsonObject) {
                super.onSuccessBody(jsonObject);
                int delFlag = jsonObject.getInt("delFlag");
                if (delFlag != 0) {
                    DialogError dialogError = new DialogError(ActivityUtils.getTopActivity());
                    dialogError.bindErr("账号被封禁").show();
                } else {
                    String userCoin = jsonObject.getStr("userCoin");
                    // Coins convert to money at 10,000 coins per unit, truncated to three
                    // decimals: "12345" gives 1.2345, shown as "1.234".
                    String money = NumberUtil.mul(userCoin, "0.0001").setScale(3, RoundingMode.DOWN).toString();

                    obj.put("money", money);
                    obj.put("coin", userCoin);
                    // islogin is "0" here and "1" in getEmptyUserInfo.
                    obj.put("islogin", "0");
                    String id = jsonObject.getStr("userId");
                    obj.put("id", "ID:" + id);
                    String jsonStr = JSONUtil.toJsonStr(obj);
                    // Saved in the default preferences, not the RedList group.
                    SPUtils.getInstance().put("userId", id);
                    CocosCallBackHelper.mStartShowEventListener.initUserInfo(jsonStr);

                    /**
                     * 绑定邀请码逻辑
                     */
                    if (StrUtil.isBlank(jsonObject.getStr("parentId")) && StrUtil.isBlank(TAPPCont.channel)) {
                        // Opens on each successful fetch while parentId and TAPPCont.channel are
                        // both blank, including the refresh after every reward; the entered code
                        // goes to appPresenter.bindInv.
                        new DialogBindInv(ActivityUtils.getTopActivity()).setOnBind((invCode) -> appPresenter.bindInv(invCode)).show();
                    }
                }
            }

            @Override
            public void onError(String err) {
                String jsonStr = getEmptyUserInfo(obj);
                CocosCallBackHelper.mStartShowEventListener.initUserInfo(jsonStr);
                // On error the token is cleared both in memory and in the default preferences.
                TAPPCont.token = "";
                SPUtils.getInstance().put("token", "");
            }
        });

    }

    /**
     * Fills the passed map in place with placeholder values and serialises it; callers pass a map
     * already holding "lv".
     */
    private static String getEmptyUserInfo(HashMap<String, Object> obj) {
        obj.put("id", "ID:-");
        obj.put("islogin", "1");
        obj.put("money", "0.00");
        obj.put("coin", "0.00");
        return JSONUtil.toJsonStr(obj);
    }


    public interface ShowAdCallBackListener {
        void toShow();
    }

    /**
     * Runs the listener only if no call happened in the previous 8 seconds, and every call,
     * allowed or not, restarts that window. With taps at 0 s and 3 s, the first runs, the second
     * toasts, and canClick returns to true at 11 s.
     */
    public static void clickAdTimeLimit(ShowAdCallBackListener linstener) {
        // Its own handle, apart from the ticker's; the previous window is dropped.
        if (clickSubscribe != null) clickSubscribe.dispose();
        clickSubscribe = Observable.timer(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((p) -> {
            canClick = true;
        });
        if (canClick) {
            linstener.toShow();
        } else {
            ToastUtils.showShort("请不要重复点击");
        }
        // Cleared after the check so the current call is judged on the earlier state; the timer
        // above sets it back.
        canClick = false;
    }
}
