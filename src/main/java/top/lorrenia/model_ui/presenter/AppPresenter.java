/*
 * Wraps the app's backend API. Each method fills a parameter map and hands it to a new HttpUtil
 * request built with reqGet or reqPost. The result goes either to a callback the caller supplies
 * or to an inline one that reacts by itself, with a toast, an update prompt, an error dialog or a
 * listener call. The check listener is the only instance state, and it is read when the
 * safety-check response arrives. The coin reward request is sent only after UpGameApp hands back
 * its safety token.
 */
package top.lorrenia.model_ui.presenter;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xuexiang.xupdate.easy.EasyUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.HashMap;

import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.base.UpGameApp;
import top.lorrenia.model_ui.dialog.DialogError;

public class AppPresenter {

    /**
     * app更新获取
     */
    public void updateApk() {
        // appId is sent twice, once in the URL path and once in the parameter map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", TAPPCont.appId);
        new HttpUtil().reqGet("/api/upApps/updateApkV2/" + TAPPCont.appId).res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                UpdateEntity updateEntity = new UpdateEntity();
                updateEntity.setUpdateContent(body.getStr("UpdateContent"));
                updateEntity.setHasUpdate(body.getBool("HasUpdate"));
                updateEntity.setDownloadUrl(body.getStr("DownloadUrl"));
                updateEntity.setVersionName(body.getStr("VersionName"));
                updateEntity.setForce(body.getBool("Force"));
                // The prompt depends only on comparing version codes, so HasUpdate by itself never
                // shows it. With installed code 12 and server code 13 EasyUpdate runs, while with
                // 13 and 13 nothing happens.
                Integer versionCode = body.getInt("VersionCode");
                if (AppUtils.getAppVersionCode() < versionCode) {
                    // The version code is set only on this branch, just before the entity is
                    // handed to EasyUpdate together with the foreground activity.
                    updateEntity.setVersionCode(versionCode);
                    EasyUpdate.checkUpdate(ActivityUtils.getTopActivity(), updateEntity);
                }
            }
        });
    }

    /**
     * 用户信息
     */
    public void getUserInfo(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/userInfo").res(map, callBack);
    }
    /**
     * 金币base信息
     */
    public void updateCoinStart(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqPost("/api/pay/updateCoinStart").res(map, callBack);
    }

    /**
     * Fire-and-forget: the reply reaches only the base callback, and nothing is reported back to
     * the caller.
     */
    public void updateCoinSign(String transId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("transId", transId);
        new HttpUtil().reqPost("/api/pay/updateCoinSign").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
            }
        });
    }

    public void billListV2(Integer page, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // Page size is fixed at 20, so page is the only paging input; page 3 asks the server for
        // the third block of 20 entries.
        map.put("pageSize", 20);
        map.put("pageNum", page);
        new HttpUtil().reqGet("/api/upUser/billListV2").res(map, callBack);
    }


    public void getNextCoin(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/pay/getNextCoin").res(map, callBack);
    }


    /**
     * Like updateCoinSign, this reports a value and drops the reply after the base success
     * handling.
     */
    public void postUserEcpm(String ecpm) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("ecpm", ecpm);
        new HttpUtil().reqPost("/api/pay/postUserEcpm").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
            }
        });

    }

    public void appListInfo(HttpUtil.HttpCallBackImpl callBack) {

        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/appListInfo").res(map, callBack);

    }

    public void bindInv(String invId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("invId", invId);
        new HttpUtil().reqPost("/api/upUser/bindInvId").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                // Unlike most inline callbacks in this class, this one does not call super, so the
                // toast is the only success handling.
                ToastUtils.showShort("绑定成功");
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    /**
     * Called by safeCheck once the server accepts the device check.
     */
    public interface CheckInterface {
        void checkOk();
    }

    public void safeCheck(String token) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceToken", token);
        // The caller's token is sent together with the unique device id from DeviceUtils.
        map.put("deviceId", DeviceUtils.getUniqueDeviceId());
        new HttpUtil().reqGet("/api/upApps/safeCheck").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                // listener is read when the response arrives, so bindCheckListener must be called
                // before that point. With no listener bound, success has no visible effect.
                if(listener != null){
                    listener.checkOk();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed check shows an error dialog on the foreground activity instead of a
                // short toast.
                new DialogError(ActivityUtils.getTopActivity())
                        .bindErr(error)
                        .show();
            }
        });
    }

    /**
     * The field is public, so it can also be assigned directly instead of through
     * bindCheckListener.
     */
    public CheckInterface listener;

    /**
     * Returns this so calls can chain, for example new
     * AppPresenter().bindCheckListener(l).safeCheck(token).
     */
    public AppPresenter bindCheckListener(CheckInterface listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 系统消息
     */
    public void getNoticeSystem(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/noticeSystem").res(map, callBack);
    }

    /**
     * 根据包名获取app信息
     */
    public void appInfo(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // The app identifies itself to the server by its own package name.
        map.put("packageName", AppUtils.getAppPackageName());
        new HttpUtil().reqGet("/api/upApps/appInfo").res(map, callBack);
    }

    public void wxLogin(String code, HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        new HttpUtil().reqPost("/api/upUser/wxLogin").res(map, callBack);
    }

    public void aliSign(HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqPost("/api/pay/aliSign").res(map, callBack);
    }

    public void zfbBind(String auth_code, HttpUtil.HttpCallBackImpl callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_code", auth_code);
        new HttpUtil().reqPost("/api/pay/zfbBind").res(map,callBack);
    }

    // Requests the coin reward only after a fresh safety token has been obtained
    public void getRealMoneyGroMore(String adSource, String transId, String coin, RealMoneyListener listener) {
        // The map is built at once, but the POST runs only inside the callback given to
        // UpGameApp.getAliSafeToken. Nothing is sent until that callback fires.
        HashMap<String, Object> map = new HashMap<>();
        map.put("transId", transId);
        map.put("adSource", adSource);
        // The coin argument is sent under the key ecpm. The value later passed to the listener is
        // a different one, the coin field of the server reply.
        map.put("ecpm", coin);
        UpGameApp.getAliSafeToken(1,()-> new HttpUtil().reqPost("/api/pay/getCoin").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                String coin = body.getStr("coin");
                listener.onRealMoney(coin);
            }
            @Override
            public void onError(String error) {
                // On failure only a toast is shown, and the RealMoneyListener is never called.
                ToastUtils.showShort(error);
            }
        }));
    }

    public void initSafeCheck(HttpUtil.HttpCallBack callBack) {
                    HashMap<String, Object> map = new HashMap<>();
                    // The request has no parameters, and its response is left entirely to the
                    // caller's callback.
                    new HttpUtil().reqPost("/api/upSafe/tokenSign").res(map,callBack);
    }

    /**
     * Receives the coin string taken from the getCoin reply in getRealMoneyGroMore.
     */
    public interface RealMoneyListener{
        void onRealMoney(String coin);
    }
}
