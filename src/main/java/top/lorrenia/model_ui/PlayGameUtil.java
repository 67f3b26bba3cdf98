/*
 * Launches offer-wall pages from several third-party ad SDKs, one method per SDK, each taking that
 * SDK's app id plus key or secret. Each method builds the same user identifier by joining
 * TAPPCont.userId and TAPPCont.appId with a colon and passes TAPPCont.oaid as the device id, so
 * those static fields should be set before any call. Methods that open their page on an activity
 * use the current top activity from ActivityUtils.
 */
package top.lorrenia.model_ui;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.fc.tjcpl.sdk.TJSDK;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.jhl.wall.helper.JhlAdSdk;
import com.jhl.wall.helper.JhlAdvertPage;
import com.jhl.wall.helper.JhlPageConfig;
import com.lingku.xuanshang.XSSDK;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.xianwan.sdklibrary.utils.ToastUtil;
import com.xianwan.sdklibrary.utils.Utils;

import top.lorrenia.model_ui.base.TAPPCont;

public class PlayGameUtil {
    /**
     * Holds no state; it only logs the current OAID between two separator lines.
     */
    public PlayGameUtil(){
        LogUtils.e("-----------------");
        LogUtils.e(TAPPCont.oaid);
        LogUtils.e("-----------------");
    }

    public void xwStart(String appId,String appKey){
        XWAdSdk.init(Utils.getApplication(),appId,appKey);
        XWAdSdk.showLOG(false);
        // For example, userId 42 and appId 7 give "42:7", the id the offer wall reports rewards
        // against.
        String userId = TAPPCont.userId + ":" + TAPPCont.appId;
        XWADPage.jumpToAD(new XWADPageConfig.Builder(userId)
                // collapse : 折叠式   taindex : 推荐    play : 玩赚     0 0 1
                .pageType(0)
                // 设置msaOAID
                .msaOAID("")

                // 设置msaOAID
                .msaOAID(TAPPCont.oaid)

                // 设置cnOAID
                .cnOAID(TAPPCont.oaid)

                .build());
    }

    /**
     * The SDK is initialized with the composite user id first, then its page is shown on the top
     * activity with the OAID.
     */
    public void tjStart(String appId,String appKey){
        TJSDK.init(appId, appKey, TAPPCont.userId + ":" + TAPPCont.appId);
        TJSDK.show(ActivityUtils.getTopActivity(),TAPPCont.oaid);
    }

    public void jhlStart(String appId,String appKey){
        JhlAdSdk.init(Utils.getApplication(),appId,appKey);
        JhlAdSdk.showLOG(false);
        String userId = TAPPCont.userId + ":" + TAPPCont.appId;
        JhlAdvertPage.jumpToAD(new JhlPageConfig.Builder(userId)
                // 落地页模式  0：折叠式 1：推荐模式
                .pageType(0)
                // 顶部标题栏背景颜色
                .actionBarBgColor("#FA6B24")
                // 顶部标题栏 标题
                .actionBarTitle("巨好量试玩")
                // 顶部标题栏 文字颜色
                .actionBarTitleColor("#FFFFFF")
                // 设置msaOAID
                .msaOAID(TAPPCont.oaid)
                // 设置cnOAID
                .cnOAID(TAPPCont.oaid)
                .build());
    }


    /**
     * Asks the top activity for permissions, then packs credentials, the composite user id, OAID
     * and the IMEI from PhoneUtils into string-keyed options.
     */
    public void mgjStart(String appId, String appSecret) {
        MokuHelper.requestPermissions(ActivityUtils.getTopActivity());
        MokuOptions opt = new MokuOptions();
        opt.putString("userId", TAPPCont.userId + ":" + TAPPCont.appId);
        opt.putString("appId", appId);
        opt.putString("appSecret", appSecret);
        opt.putString("oaid", TAPPCont.oaid);
        opt.putString("imei", PhoneUtils.getIMEI());
        opt.putInteger("cutInType", 0);
        try {
            MokuHelper.startSdk(ActivityUtils.getTopActivity(), opt);
        } catch (MokuException e) {
            ToastUtil.showToast(Utils.getApplication(), "启动失败，请授权后重新进入" + e.getMessage());
        }
    }


    /**
     * Follows the same init-then-show order as tjStart.
     */
    public void xswStart(String appId, String appSecret) {
        XSSDK.init(appId, appSecret, TAPPCont.userId + ":" + TAPPCont.appId);
        XSSDK.show(ActivityUtils.getTopActivity(), TAPPCont.oaid);
    }


}
