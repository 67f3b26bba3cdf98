/*
 * Wraps an ad SDK so the app can request and show native, banner, splash, rewarded-video and
 * interstitial ads, with placement ids read from ToponConf. Each start or load method builds a new
 * SDK ad object, attaches a listener and starts a request, and results come back through the
 * callback interfaces at the end of the class. Callers either pass these callbacks per call or
 * register them first through onListener, jiliCallBack and chaPingCallBack, because the listeners
 * read those fields only when an event fires. The native-ad fields are shared by both showXinXi
 * overloads, showNativeAd and loadNativeAd. The rewarded ad lives in the static
 * ToponConf.mRewardVideoAd, so startJiLiAd can show what loadJiLiAd loaded.
 */
package com.example.model_toponad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * banner xinxi chaping  jiangli  kaiping
 */
public class ToponAdUtil {

    /**
     * Public and non-final, so any caller can change the tag that every Log call in this class
     * uses.
     */
    public static String TAG = "com.example.model_toponad.ToponAdUtil";

    /**
     * 广告监听
     */
    AdLinstener mAdLinstener;
    /**
     * Looked up again from the current mATNativeAdView on each showNativeAd call, and then handed
     * to the self-render binding.
     */
    View mSelfRenderView;
    /**
     * Kept in a field because the splash listener is built before the ad object exists and reads
     * it only when the load finishes.
     */
    private ATSplashAd mSplashAd;

    /**
     * The native ad currently bound to a view; showNativeAd and loadNativeAd destroy the previous
     * one before storing a new one.
     */
    NativeAd mNativeAd;
    /**
     * Holds the request of the latest showXinXi(View, ...) or loadNativeAd call, and their
     * listeners read this field when a load completes.
     */
    ATNative atNative;

    /**
     * 初始化信息流广告
     * @param view   容器view
     * @param userId  用户id
     */
    public void showXinXi(View view, String userId, Activity activity,
                          XinXiEcmpListener xinXiEcmpListener) {
        // Every call creates its own atNative, whose listener keeps this call's view and
        // xinXiEcmpListener; it replaces the one of an earlier call here or in loadNativeAd.
        atNative = new ATNative(ActivityUtils.getTopActivity(), ToponConf.toponXinxiLiu, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.e("-p0---asdasda");
                // Reports scenario "1" for this placement each time a load finishes, before the
                // readiness check, so it is reported even when no ad gets used.
                ATNative.entryAdScenario(ToponConf.toponXinxiLiu, "1");
                // Reads the field rather than a captured local, so if a newer call replaced
                // atNative, that newer request is the one checked here.
                if (atNative == null ) return;
                // When the ad is not ready it returns quietly, so xinXiEcmpListener gets neither
                // onEcpm nor onError.
                if (!atNative.checkAdStatus().isReady()){return;}
                // 3、获取广告素材数据。
                mNativeAd = atNative.getNativeAd();
               LogUtils.e("-p0---asdasda");
                // 4、找到原生广告容器并绑定广告。
                if(mNativeAd!=null) {

                    // The given view must contain a child with id adView, which becomes the
                    // container the ad renders into.
                    ATNativeAdView adView = view.findViewById(R.id.adView);
                    mNativeAd.renderAdContainer(adView, null);
                    // 需要调用这个接口来触发点击行为
                    mNativeAd.prepare(adView, new ATNativePrepareInfo());

                    // The double eCPM becomes text through concatenation, so for example 12.5 is
                    // sent as "12.5".
                    xinXiEcmpListener.onEcpm(mNativeAd.getAdInfo().getEcpm()+"");
                }

            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Only the failure itself is passed on; the AdError details are dropped.
                xinXiEcmpListener.onError();
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        // 250dp is converted to pixels, so on a screen with density 3.0 the width sent is 750.
        localExtra.put("key_width", SizeUtils.dp2px(250) );
        /** 穿山甲, 广点通信息流 必须设置为固定的高，动态字段 ATAdConst.DYNAMIC_HEIGHT_VALUE, 代表高度根据宽度进行等比缩放.*/
        localExtra.put("key_height", adViewHeight);
        // 穿山甲"信息流模板广告"必传的key和value, 当AdWidth, AdHeight都设置为－1或者都设置为ATAdConst.DYNAMIC_HEIGHT_VALUE时，TT_IMAGE_HEIGHT的值可设置为0, 其它情况下TT_IMAGE_HEIGHT必须与AdHeight的值一致 ,单位dp.
        localExtra.put("tt_image_height", 0);
        /** 广点通"信息流模板广告"必传的key和value，当AdWidth, AdHeight都设置为－1或者都设置为ATAdConst.DYNAMIC_HEIGHT_VALUE时，GDTAD_HEIGHT的值设置为-2, 其它情况下GDTAD_HEIGHT必须与AdHeight的值一致 ,单位dp.*/
        localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);

        // The extras have to be attached before makeAdRequest so the sizes travel with this
        // request.
        atNative.setLocalExtra(localExtra);


        atNative.makeAdRequest();
    }

    /**
     * Like the other overload, this one creates a new ATNative on every call, here in mAtNative.
     * The view is kept for showNativeAd.
     */
    public void showXinXi(Activity activity,ATNativeAdView atNativeAdView, ToponXinXiListener listener){
        // Stored before the request, because showNativeAd reads this field when the load
        // completes; a later call swaps the container that a still-pending load renders into.
        mATNativeAdView = atNativeAdView;
        //2、创建信息流广告请求管理类。
        mAtNative = new ATNative(activity, ToponConf.toponXinxiLiu, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Saves the load time in epoch milliseconds under the preference key "xinxiTime".
                SPUtils.getInstance().put("xinxiTime", new Date().getTime());
                Log.i(TAG, "onNativeAdLoaded");
                System.out.println("-------sqs");

                // Works only through the mAtNative and mATNativeAdView fields, which a newer call
                // may already have replaced.
                showNativeAd();

                // Called after showNativeAd even when that method returned early without rendering
                // anything.
                listener.onLoad();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
                // On failure the user sees the error description in a toast, but the listener is
                // not called.
                ToastUtils.showShort(adError.getDesc());
                System.out.println("-------sws");

            }
        });
        mAtNative.makeAdRequest();

    }

    /**
     * Returns this, so it can be chained with the other setters before a load.
     */
    public ToponAdUtil onListener(AdLinstener adLinstener){
        mAdLinstener = adLinstener;
        return this;
    }

    //初始化Banner广告
    public void startBanner(Activity activity, ViewGroup container) {
        ATBannerView bannerView = new ATBannerView(activity);
        // Every call creates a new banner view and adds it to the container, and banners from
        // earlier calls stay in place.
        bannerView.setPlacementId(ToponConf.toponBanner);
        // The width is the full screen width in pixels. WRAP_CONTENT makes the height follow
        // the ad.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(bannerView);
        // The banner is added to the container before loading, so it takes its place there right
        // away.
        bannerView.loadAd();
    }

    public void startSplash(Activity activity, ViewGroup container){
        // Each path except showing ends by finishing the given activity: timeout, no ad, or
        // dismissal.
        ATSplashAdListener listener = new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                System.out.println("+++++++++++++" +isTimeout);
                // Shows the ad whatever isTimeout says; that value is only printed.
                mSplashAd.show(activity, container);
            }

            @Override
            public void onAdLoadTimeout() {
                System.out.println("++++++++++++1+"   );
                ActivityUtils.finishActivity(activity);
            }

            @Override
            public void onNoAdError(AdError adError) {
                System.out.println("++++++++++++2+" + adError.getDesc());
                ActivityUtils.finishActivity(activity);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                ActivityUtils.finishActivity(activity);
            }
        };
        // Assigned before loadAd, so mSplashAd is already set when onAdLoaded reads it.
        mSplashAd = new ATSplashAd(activity, ToponConf.toponKaiPing, listener);
        mSplashAd.loadAd();
        System.out.println("===============");
    }

    /**
     * Once set it is never reset, so downloadCount goes up at most once per ToponAdUtil instance,
     * across all of its rewarded ads.
     */
    private boolean isClick = false;

    /**
     * 加载激励广告
     */
    public void loadJiLiAd(String userId,boolean isAuto ){
        // Kept in the static ToponConf field, so every instance shares it and each call replaces
        // the earlier ad.
        ToponConf.mRewardVideoAd = new ATRewardVideoAd(ActivityUtils.getTopActivity(), ToponConf.toponJiLi);
        Map<String, Object> localMap = new HashMap<String, Object>();
        // The same user id is stored under three key spellings, and the same map goes both to the
        // SDK-wide custom map and to this ad's local extra.
        localMap.put("user_id", userId);//设置自己的用户ID
        localMap.put("userid", userId);
        localMap.put("userId", userId);
        ATSDK.initCustomMap(localMap);
        ToponConf.mRewardVideoAd.setLocalExtra(localMap);
        ToponConf.mRewardVideoAd.load();

        ToponConf.mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Notifies the listener registered through onListener, if there is one, on every
                // successful load.
                if (mAdLinstener != null){
                    mAdLinstener.onLoad();
                }

                // With isAuto set, the ad is shown as soon as it loads; this is how startJiLiAd's
                // load-then-show path finishes.
                if (isAuto){
                    startJiLiAd(userId);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                if (mJiLiListener != null){
                    // The listener always gets this fixed text, whatever the AdError says.
                    mJiLiListener.onError("暂无广告，请稍后获取");
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (mJiLiListener != null){
                    // mShowId is set in onReward and cleared once reported, so a later close
                    // without a reward reports an error.
                    if (StrUtil.isNotBlank(mShowId)){
                        mJiLiListener.onShow(mShowId,mEcpm+"");
                        mShowId = null;
                    }else {
                        // A close with no recorded reward shows a toast and reports the error
                        // "广告关闭" to the listener.
                        ToastUtils.showShort("广告曝光失败");
                        mJiLiListener.onError("广告关闭");
                    }

                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            }



            @Override
            public void onReward(ATAdInfo entity) {
                System.out.println(  "----------------------------");
                System.out.println("----------------------------");
                System.out.println(JSONUtil.toJsonStr(entity));
                System.out.println("----------------------------");
                System.out.println("----------------------------");
                // These values stay until the close callback reports and clears mShowId, which
                // links the reward to its close.
                mShowId = entity.getShowId();
                mEcpm = entity.getEcpm();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                // The toast and the count increase happen only on the first click seen by this
                // instance.
                if (!isClick){
                    ToastUtils.showShort("点击了广告");
                    int count = SPUtils.getInstance().getInt("downloadCount", 0);
                    SPUtils.getInstance().put("downloadCount", count+1);
                }
                isClick = true;

            }



        });
    }


    /**
     * Set through jiliCallBack; it receives the reward result when the ad closes, or the load
     * error.
     */
    JiLiListener mJiLiListener;
    private String mShowId;
    private double mEcpm;

    public void startJiLiAd(String userId) {

        // With no ad yet, this loads one with isAuto true, so the ad shows once loading finishes.
        if (ToponConf.mRewardVideoAd != null){
            // If the ad exists but is not ready, there is only a toast: no reload and no listener
            // call.
            if (ToponConf.mRewardVideoAd.isAdReady()) {


                // showCount goes up right before show, so it counts show attempts, not completed
                // views.
                int count = SPUtils.getInstance().getInt("showCount", 0);
                SPUtils.getInstance().put("showCount", count+1);

                ToponConf.mRewardVideoAd.show(ActivityUtils.getTopActivity());
            } else {
                ToastUtils.showLong("广告加载失败，请稍后获取");
            }
        }else {
            loadJiLiAd(userId,true);
        }




    }

    /**
     * Set by showXinXi(Activity, ...) and used as the render container by showNativeAd.
     */
    ATNativeAdView mATNativeAdView;
    private ATNative mAtNative;

    public void showNativeAd() {
        // Does nothing until showXinXi(Activity, ...) has created the request and its ad is ready.
        if (mAtNative == null) {
            return;
        }
        if (!mAtNative.checkAdStatus().isReady()){
            return;
        }
        // The self-render view is looked up in the current container for every ad.
        //绑定自渲染View，通过代码触发广告数据素材绑定View中。
        mSelfRenderView = mATNativeAdView.findViewById(R.id.native_selfrender_view);
        System.out.println(mSelfRenderView);
        NativeAd nativeAd = mAtNative.getNativeAd();
        if (nativeAd != null) {
            if (mNativeAd != null) {
                // The previous ad is destroyed first, so only one native ad stays bound through
                // mNativeAd.
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;

            // In the self-render branch bindSelfRenderView fills this object, and prepare then
            // uses it.
            ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
            mNativeAd.renderAdContainer(mATNativeAdView, null);
            // 判断广告类型， isNativeExpress ：true > 个性化模板广告，false > 自渲染广告。
            boolean isNativeExpress = mNativeAd.isNativeExpress();
            // Self-render ads get their material bound into mSelfRenderView and are rendered with
            // that view; express ads are rendered with null.
            if (!isNativeExpress) {

                SelfRenderViewUtil.bindSelfRenderView(ActivityUtils.getTopActivity(), mNativeAd.getAdMaterial(), mSelfRenderView, prepareInfo);
                mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
            } else {
                mNativeAd.renderAdContainer(mATNativeAdView, null);
            }
            //调用这个接口来触发点击行为
            mNativeAd.prepare(mATNativeAdView, prepareInfo);
            // The event listener only writes logs; no caller is told about impressions or clicks.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });
        }
    }


    /**
     * Like showXinXi(View, ...), every call creates its own atNative, whose listener keeps this
     * call's pos and adView.
     */
    public void loadNativeAd(ATNativeAdView adView, int pos) {
        atNative = new ATNative(ActivityUtils.getTopActivity(), ToponConf.toponXinxiLiu, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The position becomes the scenario text, so pos 3 is reported as "3".
                ATNative.entryAdScenario(ToponConf.toponXinxiLiu, pos+"");
                if (atNative == null ) return;
                if (!atNative.checkAdStatus().isReady()){return;}
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    // Like showNativeAd, it destroys the previous ad before storing the new one.
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }

                    mNativeAd = nativeAd;

                    mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            Log.i(TAG, "native ad onAdVideoStart");
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            Log.i(TAG, "native ad onAdVideoEnd");
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                        }
                    });

                    // Renders with a null self-render view, the same way express ads are rendered
                    // in showNativeAd.
                    mNativeAd.renderAdContainer(adView, null);
                    mNativeAd.prepare(adView, new ATNativePrepareInfo());
                }
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Failure is only logged, and this method has no callback to report it to.
                Log.i(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        // Same sizes as showXinXi(View, ...): 250dp in pixels wide, and adViewHeight high.
        localExtra.put("key_width",  SizeUtils.dp2px(250));
        /** 穿山甲, 广点通信息流 必须设置为固定的高，动态字段 ATAdConst.DYNAMIC_HEIGHT_VALUE, 代表高度根据宽度进行等比缩放.*/
        localExtra.put("key_height", adViewHeight);
        // 穿山甲"信息流模板广告"必传的key和value, 当AdWidth, AdHeight都设置为－1或者都设置为ATAdConst.DYNAMIC_HEIGHT_VALUE时，TT_IMAGE_HEIGHT的值可设置为0, 其它情况下TT_IMAGE_HEIGHT必须与AdHeight的值一致 ,单位dp.
        localExtra.put("tt_image_height", 0);
        /** 广点通"信息流模板广告"必传的key和value，当AdWidth, AdHeight都设置为－1或者都设置为ATAdConst.DYNAMIC_HEIGHT_VALUE时，GDTAD_HEIGHT的值设置为-2, 其它情况下GDTAD_HEIGHT必须与AdHeight的值一致 ,单位dp.*/
        localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set before makeAdRequest so this request carries the extras.
        atNative.setLocalExtra(localExtra);
        atNative.makeAdRequest();
    }


    public ToponAdUtil jiliCallBack(JiLiListener jiLiListener){
        // It is read when a rewarded ad closes or fails, so it must be set before those events.
        mJiLiListener = jiLiListener;
        return this;
    }

    public ToponAdUtil setUserId(String userId){
        //自定义扩展数据
        Map<String, Object> localMap = new HashMap<String, Object>();
        // Uses the key "USER_ID"; loadJiLiAd later calls initCustomMap again with its own map
        // under other key spellings.
        localMap.put("USER_ID", userId);
        ATSDK.initCustomMap(localMap);
        return this;
    }

    ChaPingCallBack mChaPingCallBack;
    public  ToponAdUtil chaPingCallBack(ChaPingCallBack chaPingCallBack){
        // Read by the interstitial listener when the ad fails or closes, so it must be set before
        // startChaPingAd's events.
        mChaPingCallBack = chaPingCallBack;
        return this;
    }

    public void startChaPingAd(){
        // A new interstitial on every call, kept only by its listener, and shown as soon as it
        // loads.
        ATInterstitial interstitialAd = new ATInterstitial(ActivityUtils.getTopActivity(), ToponConf.toponChaPing);

        //加载广告
        interstitialAd.load();

        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitialAd.show(ActivityUtils.getTopActivity());
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                // Load failure is logged and passed on as onError, without the AdError.
                if (mChaPingCallBack != null){
                    mChaPingCallBack.onError();
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (mChaPingCallBack != null){
                    // Success is reported on close rather than on show, with the eCPM turned into
                    // text.
                    mChaPingCallBack.onSuccess(entity.getEcpm()+"");
                }


            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error is only logged, and the callback is not told.
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
    }



    /**
     * onError fires when an interstitial fails to load; onSuccess fires when it closes.
     */
    public interface ChaPingCallBack{
        void onError();
        void onSuccess(String ecpm);
    }

    /**
     * 激励广告监听
     */
    public interface JiLiListener{

        /**
         * msg is a fixed text: one for a failed load, another for a close without a reward.
         */
        void onError( String msg);
        /**
         * showId and the eCPM text both come from onReward of the same ad.
         */
        void onShow(String showId,String ecpm);
    }

    /**
     * onEcpm gets the loaded ad's eCPM as text, and onError a failed load.
     */
    public interface XinXiEcmpListener{
        void onError();
        void onEcpm(String ecpm);
    }

    /**
     * Called on every successful rewarded-ad load while it is registered.
     */
    public interface AdLinstener{
        void onLoad();
    }

    /**
     * Called after showNativeAd has run for a loaded ad.
     */
    public interface ToponXinXiListener{
        void onLoad();
    }


    /**
     * Package-private and never assigned in this class, so it stays 0 unless code in the same
     * package sets it; both native requests send it as key_height.
     */
    int adViewHeight ;
}
