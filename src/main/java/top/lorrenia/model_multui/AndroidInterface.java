/*
 * Bridges a web page hosted in AgentWeb to native code. The constructor stores the AgentWeb in
 * TAPPCont.mAgentWeb and loads the timu.json asset into a static question array, so an instance
 * must exist before the static question methods run. The current question index is kept in
 * SharedPreferences under "ques". loadAdOk advances it with wrap-around, and toSendQues pushes the
 * question at that index into the page through the JS function jsQuestion. The other bridge
 * methods route page keys to native activities, start login or report an existing login, and move
 * ad requests onto the main thread while returning a loading string at once.
 */
package top.lorrenia.model_multui;

import android.webkit.JavascriptInterface;

import cn.hutool.core.io.IoUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.just.agentweb.AgentWeb;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import top.lorrenia.model_multui.activity.ChatActivity;
import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_multui.activity.MeActivity;
import top.lorrenia.model_multui.activity.ShortVideoActivity;
import top.lorrenia.model_multui.activity.TaskInfoActivity;
import top.lorrenia.model_ui.base.LoginUtils;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.base.UpGameApp;

public class AndroidInterface {

    /**
     * This array is shared by every instance and by the static methods, and only the constructor
     * fills it.
     */
    private static JSONArray mQuestions;

    public AndroidInterface(AgentWeb agent) {
        TAPPCont.mAgentWeb = agent;
        String read = null;
        try {
            // Reads through the current top activity's assets using the platform default charset.
            // On IOException the error is printed and the array keeps its earlier value.
            read = IoUtil.read(ActivityUtils.getTopActivity().getAssets().open("timu.json"), Charset.defaultCharset());
            System.out.println("-------------");
            System.out.println(read);
            mQuestions = JSONUtil.parseArray(read);
            System.out.println("-------------");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告成功，更新问题
     */
    public static void loadAdOk() {
        int questionIndex = SPUtils.getInstance().getInt("ques", 0);
        questionIndex++;
        // Example: with 10 questions and a stored index of 9, the increment gives 10, which is not
        // below the size. The "Qus" store is cleared and the index wraps to 0. A stored 3 would
        // simply become 4.
        if (questionIndex >= mQuestions.size()) {
            SPUtils.getInstance("Qus").clear();
            questionIndex = 0;
        }
        SPUtils.getInstance().put("ques", questionIndex);
        toSendQues();
    }

    public static void toSendQues() {
        // The index is read once, so the question fetched and the index sent to the page always
        // match.
        int ques = SPUtils.getInstance().getInt("ques", 0);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return mQuestions.get(ques);
            }

            @Override
            public void onSuccess(Object result) {
                String jsonStr = JSONUtil.toJsonStr(result);
                LogUtils.e(jsonStr);
                HashMap hashMap = new HashMap();
                hashMap.put("index", ques);
                // Passes two JSON strings to jsQuestion: the question object and an object such as
                // {"index":4}.
                TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("jsQuestion", jsonStr, JSONUtil.toJsonStr(hashMap));
            }
        });
    }

    /**
     * Lets the page re-request the current question without advancing it.
     */
    @JavascriptInterface
    public void androidQuestion() {
        toSendQues();
    }

    /**
     * 跳页
     */
    @JavascriptInterface
    public void toMe() {
        CocosCallBackHelper.toPage("me");
    }

    /**
     * 跳页
     */
    @JavascriptInterface
    public void toPage(String s) {
        // For logged-in users, "me" reinitialises the short-video SDK and then opens that screen,
        // or shows a toast if the SDK service is null. "toapply", "team" and "share" open their
        // own activities, "login" goes to the helper, and other keys do nothing. For users who are
        // not logged in, every key goes to the helper.
        if (TAPPCont.isLogin()) {
            if ("me".equals(s)) {
                UpGameApp.initDJVideo();//每次进入都重新初始化

                //跳转短剧页面
                if (DJXSdk.service() != null) {
                    ActivityUtils.startActivity(ShortVideoActivity.class);
                } else {
                    ToastUtils.showShort("短剧暂时无法打开·");
                }

            } else if ("toapply".equals(s)) {
                ActivityUtils.startActivity(MeActivity.class);
            } else if ("team".equals(s)) {
                ActivityUtils.startActivity(TaskInfoActivity.class);
            } else if ("share".equals(s)) {
                ActivityUtils.startActivity(ChatActivity.class);
            } else if ("login".equals(s)) {
                CocosCallBackHelper.toPage(s);
            }
        } else {
            //用户未登录
            CocosCallBackHelper.toPage(s);
        }
    }


    /**
     * This listener is set through setStartMain. While it is null, toStartMain only fetches the
     * user info.
     */
    StartMainListener mStartMainListener;

    /**
     * 开始游戏调用
     */
    @JavascriptInterface
    public void toStartMain() {
        LogUtils.e("---------1-------------------");
        if (mStartMainListener != null) mStartMainListener.onSuccess();

        //toStartMain默认做一次获取用户信息
        CocosCallBackHelper.getUserInfo();
    }

    public void setStartMain(StartMainListener startMainListener) {
        mStartMainListener = startMainListener;
    }

    public interface StartMainListener {
        void onSuccess();
    }

    @JavascriptInterface
    public void wxLogin() {
        ToastUtils.showShort("正在登录中....");
        // An existing login is reported back to the page with loginOk instead of starting a new
        // one. The call is skipped while no AgentWeb is stored.
        if (TAPPCont.isLogin()) {
            if (TAPPCont.mAgentWeb != null)
                TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("loginOk");
        } else {
            new LoginUtils().toWxLogin();
        }
    }

    @JavascriptInterface
    public void codeLogin() {
        ToastUtils.showShort("正在登录中....");
        if (TAPPCont.isLogin()) {
            if (TAPPCont.mAgentWeb != null)
                TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("loginOk");
        } else {
            ActivityUtils.startActivity(LoginByCode.class);
        }
    }

    @JavascriptInterface
    public void wxLoginLoad() {
        ToastUtils.showShort("-----------------asdasdasdas");
        // Answers loginOk only when already logged in, and does nothing otherwise.
        if (TAPPCont.isLogin()) {
            if (TAPPCont.mAgentWeb != null)
                TAPPCont.mAgentWeb.getJsAccessEntrace().quickCallJs("loginOk");
        }
    }

    @JavascriptInterface
    public void wxLoginLoad2() {
        ToastUtils.showShort("-----------------2222222222222");
    }

    @JavascriptInterface
    public String showAdJust(String type) {
        // The work is subscribed on io and observed on the main thread, so the ad helper runs on
        // the main thread. The string is returned to the page immediately, and the empty callback
        // discards the ad result.
        Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    CocosCallBackHelper.toShowAd(type, ad -> {

                    });
                });
        return "广告加载中...";
    }

    /**
     * 显示广告
     */
    @JavascriptInterface
    public String showAd(String type) {

        int questionIndex = SPUtils.getInstance().getInt("ques", 0);
        // For types containing "guoguan", the index read before advancing is appended. For
        // example, "guoguan" at index 4 becomes "guoguan4", and then loadAdOk moves to question 5
        // and pushes it.
        if (type.contains("guoguan")) {
            type += questionIndex;
            loadAdOk();
        }
        // A separate variable is needed because the lambda can only capture an effectively final
        // value, and type may have been reassigned.
        String adType = type;
        Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    CocosCallBackHelper.toShowAd(adType, ad -> {
                    });
                });
        return "广告加载中...";
    }

    @JavascriptInterface
    public String showAdNext(String type) {
        Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    CocosCallBackHelper.showAdNext(type);
                });
        return "广告加载中...";
    }


    @JavascriptInterface
    public String onLaunch(String value) {

        // Echoes the page's value back unchanged.
        return value;
    }

    @JavascriptInterface
    public String showToast(String value) {

        // Returns a fixed string whatever value is passed.
        return "ssss111d";
    }
}
