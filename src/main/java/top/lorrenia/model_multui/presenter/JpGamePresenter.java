/*
 * Wraps the app's backend HTTP endpoints, one method per endpoint. Each method builds a fresh
 * parameter map, creates a new HttpUtil, picks GET or POST with a path, and passes the map and a
 * callback to res. Most methods hand the caller's callback straight through, so the response goes
 * back to the caller unchanged. bindInv(String), updateApk, postUserEcpm and safeCheck supply
 * their own callbacks instead: they show a toast, open an update dialog, drop errors, or notify
 * the check listener. The only state kept between calls is the listener field, which safeCheck's
 * callback reads when the response arrives.
 */
package top.lorrenia.model_multui.presenter;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xuexiang.xupdate.easy.EasyUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.HashMap;

import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogError;

/**
 * Holds no per-request state, so one instance can serve many calls; only safeCheck depends on the
 * listener bound beforehand.
 */
public class JpGamePresenter  {
    public interface AppAdSlotInfoListener {
        void onSuccess();
    }

    /**
     * Sends both the installed package name and the static TAPPCont.appId, read at call time, so a
     * change to appId applies to the next request.
     */
    public void appInfo(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", AppUtils.getAppPackageName());
        params.put("appId", TAPPCont.appId);

        new HttpUtil().reqGet("/api/upApps/appInfoByAppId")
                .res(params, callBack);
    }

    /**
     * The empty map is still passed because res always takes a parameter map; the same pattern
     * repeats in every no-argument call below.
     */
    public void gameCateList(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/gameCateList")
                .res(params, callBack);
    }


    /**
     * Lets the caller handle the bind response; the one-argument overload below posts to the same
     * path with the same single parameter.
     */
    public void bindInv(String invId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invId", invId);
        new HttpUtil()
                .reqPost("/api/upUser/bindInvId")
                .res(params, callBack);
    }

    /**
     * Fire-and-forget variant: callers that don't need the response get a success toast and the
     * default error handling of HttpCallBackImpl.
     */
    public void bindInv(String invId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invId", invId);
        new HttpUtil()
                .reqPost("/api/upUser/bindInvId")
                .res(params, new HttpUtil.HttpCallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        // super.onSuccess runs first, so the base handling finishes before the
                        // toast "绑定成功" appears.
                        super.onSuccess(body);
                        ToastUtils.showShort("绑定成功");
                    }
                });
    }

    public void openUser(String userId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        new HttpUtil().reqGet("/api/upUser/openUser")
                .res(params, callBack);
    }

    /**
     * The same money string is sent under both "money" and "coin", so "1.5" goes out as money=1.5
     * and coin=1.5.
     */
    public void toApplyMoney(String money, String type, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("coin", money);
        params.put("type", type);
        new HttpUtil().reqPost("/api/pay/toApplyMoney")
                .res(params, callBack);
    }

    /**
     * Unlike toApplyMoney, this sends logId in place of the duplicated coin value.
     */
    public void toApply(String money, String type, String logId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("logId", logId);
        params.put("type", type);
        new HttpUtil().reqPost("/api/pay/toApply")
                .res(params, callBack);
    }

    /**
     * 此游戏是否可玩
     */
    public void thisGameCanPlay(String type, HttpUtil.HttpCallBack callBack) {
        // type is forwarded unchanged; the answer comes back only through the caller's callback.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        new HttpUtil().reqGet("/api/upApps/thisGameCanPlay")
                .res(params, callBack);
    }

    /**
     * 待审核列表
     */
    public void getApplyList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for one page of up to 999 entries from page 1, so the caller gets a single list and
        // no paging.
        params.put("pageSize", 999);
        params.put("pageNum", 1);
        new HttpUtil()
                .reqGet("/api/pay/applyList")
                .res(params, callBack);
    }

    /**
     * 账单列表
     */
    public void billList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Same single-page request as getApplyList, with a page size of 999 and pageNum 1.
        params.put("pageSize", 999);
        params.put("pageNum", 1);
        new HttpUtil()
                .reqGet("/api/pay/billList")
                .res(params, callBack);
    }

    public void billListV2(Integer pageNum, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike billList, this pages by 20. The caller tracks pageNum and moves it forward, for
        // example 1, then 2, to load the next 20. A null pageNum is stored in the HashMap as null.
        params.put("pageSize", 20);
        params.put("pageNum", pageNum);
        new HttpUtil()
                .reqGet("/api/pay/billListV2")
                .res(params, callBack);
    }

    public void bindThirdList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Requests one page of up to 999 bound entries, starting at page 1.
        params.put("pageSize", 999);
        params.put("pageNum", 1);
        new HttpUtil()
                .reqGet("/api/upUser/bindThirdList")
                .res(params, callBack);
    }

    public void getEcpmList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil()
                .reqGet("/api/pay/getEcpmList")
                .res(params, callBack);
    }

    public void moneyConfigList(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil()
                .reqGet("/api/upApps/moneyConfigList")
                .res(params, callBack);
    }

    public void pushTask(String logId, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        new HttpUtil()
                .reqPost("/api/upApps/pushTask")
                .res(params, callBack);
    }

    public void getUserInfo(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/userInfo").res(params, callBack);
    }

    public void createVip(String payType, String source, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("payType", payType);
        new HttpUtil()
                .reqPost("/api/pay/createVip").res(params, callBack);
    }

    public void aliPay(String payId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("payId", payId);
        new HttpUtil().reqPost("/api/pay/aliPay").res(params, callBack);
    }

    public void wxPay(String payId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("payId", payId);
        new HttpUtil().reqPost("/api/pay/wxPay").res(params, callBack);
    }

    public void meIncomeTeam(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/meIncomeTeam").res(params, callBack);
    }

    public void meIncomeAllTeam(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/meIncomeAllTeam").res(params, callBack);
    }

    public void rewardTaskList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/rewardTaskList").res(params, callBack);
    }

    public void gameList(String gameType, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // adType is fixed at 1; only gameType varies per call.
        params.put("adType", 1);
        params.put("gameType", gameType);
        new HttpUtil().reqGet("/api/upApps/gameListCateType").res(params, callBack);
    }

    public void lookAdLimitCount(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses POST even though it sends no parameters.
        new HttpUtil().reqPost("/api/pay/lookAdLimitCount").res(params, callBack);
    }

    public void rewardCanPlayList(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/rewardCanPlayList").res(params, callBack);
    }

    public void updateApk() {
        HashMap<String, Object> params = new HashMap<>();
        // appId goes out twice, once in the map and once in the request path.
        params.put("appId", TAPPCont.appId);
        new HttpUtil()
                .reqGet("/api/upApps/updateApk/" + TAPPCont.appId)
                .res(params, new HttpUtil.HttpCallBackImpl() {
                    @Override
                    public void onSuccessBody(JSONObject body) {
                        super.onSuccessBody(body);
                        UpdateEntity updateEntity = new UpdateEntity();
                        // The fields are read from the body by capitalised keys such as
                        // "UpdateContent" and "HasUpdate"; each key must match what the server
                        // sends.
                        updateEntity.setUpdateContent(body.getStr("UpdateContent"));
                        updateEntity.setHasUpdate(body.getBool("HasUpdate"));
                        updateEntity.setDownloadUrl(body.getStr("DownloadUrl"));
                        updateEntity.setVersionName(body.getStr("VersionName"));
                        updateEntity.setForce(body.getBool("Force"));
                        Integer versionCode = body.getInt("VersionCode");
                        int versionCodeApp = AppUtils.getAppVersionCode();
                        // The dialog only appears when the server's version code is strictly
                        // higher: installed 12 with server 13 shows it, and 12 with 12 does
                        // nothing. setVersionCode is set only inside this branch.
                        if (versionCodeApp < versionCode) {
                            updateEntity.setVersionCode(versionCode);
                            // The dialog is hosted by whichever activity is on top when the
                            // response arrives, not when updateApk was called.
                            EasyUpdate.checkUpdate(ActivityUtils.getTopActivity(), updateEntity);
                        }
                    }
                });
    }

    public void wxLogin(String code, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        new HttpUtil().reqPost("/api/upUser/wxLogin")
                .res(params, callBack);
    }

    public void getSignInfo(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/getSignInfo")
                .res(params, callBack);
    }

    /**
     * Sent as GET with transId in the parameters, whereas toGuDingTransId below posts its transId.
     */
    public void toSign(String transId, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("transId", transId);
        new HttpUtil().reqGet("/api/pay/toSign")
                .res(params, callBack);
    }

    /**
     * GET without parameters; toGuDingTransId is the variant that carries a transId.
     */
    public void toGuDing(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/toGuDing")
                .res(params, callBack);
    }

    public void toGuDingTransId(String transId, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("transId", transId);
        new HttpUtil().reqPost("/api/pay/toGuDingTransId")
                .res(params, callBack);
    }

    public void todayGuDing(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/todayGuDing")
                .res(params, callBack);
    }

    public void invConfigList(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/invConfigList")
                .res(params, callBack);
    }

    public void invGet(String logId, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        new HttpUtil().reqPost("/api/pay/invGet")
                .res(params, callBack);
    }

    /**
     * Both transId and type are passed through as strings, unchanged.
     */
    public void toJoinAdGame(String transId, String type, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("transId", transId);
        params.put("type", type);
        new HttpUtil().reqGet("/api/pay/toJoinAdGame")
                .res(params, callBack);
    }


    public void getCoin(String transId, String otherEcpm, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("transId", transId);
        // otherEcpm is sent as the string given, with no parsing or validation here.
        params.put("otherEcpm", otherEcpm);
        new HttpUtil().reqPost("/api/pay/getCoin")
                .res(params, callBack);
    }

    public void postUserEcpm(String ecpm) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ecpm", ecpm);
        new HttpUtil().reqPost("/api/pay/postUserEcpm")
                .res(params, new HttpUtil.HttpCallBackImpl() {
                    // Errors are dropped: the method has no body and doesn't call super. Successes
                    // still get the default HttpCallBackImpl handling.
                    @Override
                    public void onError(String error) {
                        // 忽略错误
                    }
                });
    }

    public void getNextCoin(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/getNextCoin")
                .res(params, callBack);
    }

    public void getNoticeSystem(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/noticeSystem").res(params, callBack);
    }

    public void sendGame(String logId, String ksCode, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("ksCode", ksCode);
        // bindId is not a parameter: it is whatever was last saved under "userPhone" in the
        // default SPUtils store when sendGame runs.
        params.put("bindId", SPUtils.getInstance().getString("userPhone"));
        new HttpUtil().reqGet("/api/pay/sendGame")
                .res(params, callBack);
    }

    public void ksCode2OpenIdApp(String logId, String openId, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("openId", openId);
        // POSTs logId and openId together; the caller's callback receives the result.
        new HttpUtil().reqPost("/api/pay/ksCode2OpenIdApp")
                .res(params, callBack);
    }


    /**
     * Public and shared with safeCheck's callback, which reads it when the response arrives.
     * Rebinding between the safeCheck call and its response changes who is notified, and a null
     * listener means a passed check notifies nobody.
     */
    public CheckInterface listener;

    public interface CheckInterface {
        void checkOk();
    }

    /**
     * Returns this so binding and checking can be chained, as in
     * bindCheckListener(l).safeCheck(token).
     */
    public JpGamePresenter bindCheckListener(CheckInterface listener) {
        this.listener = listener;
        return this;
    }

    public void safeCheck(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceToken", token);
        new HttpUtil().reqPost("/api/upApps/safeCheckAli")
                .res(params, new HttpUtil.HttpCallBackImpl() {
                    // Each safeCheck call creates a new callback object, so this flag starts false
                    // for every request. It lets onError tell whether this same response already
                    // passed.
                    private boolean passed;

                    @Override
                    public void onSuccess(String body) {
                        // Parses the raw body itself and reads the "code" key, rather than relying
                        // on onSuccessBody.
                        JSONObject bodyObject = JSONUtil.parseObj(body);
                        Integer code = bodyObject.getInt("code");
                        // When the static TAPPCont.canLoginWillError is set, the check passes
                        // whatever code the server returned.
                        if (TAPPCont.canLoginWillError) {
                            passed = true;
                            if (listener != null) {
                                listener.checkOk();
                            }
                        } else if (code == 1 || code == 200) {
                            passed = true;
                            if (listener != null) {
                                listener.checkOk();
                            }
                        }
                        // Any other code: HttpUtil hands its msg to onError next.
                    }

                    @Override
                    public void onError(String error) {
                        // super.onError runs before the guard, so the base error handling happens
                        // even for a response that already passed.
                        super.onError(error);
                        // HttpUtil calls onError for every code but 200, also after a pass.
                        if (passed) {
                            return;
                        }
                        // The error dialog is shown only for a failed check, over the activity
                        // that is on top when the error arrives.
                        new DialogError(ActivityUtils.getTopActivity())
                                .bindErr(error)
                                .show();
                    }
                });
    }
}
