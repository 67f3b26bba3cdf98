/*
 * Thin request layer for phone verification and login. sendCode, captchaImage and phoneLogin
 * forward a map the caller builds, and bindPhone builds its own map from code, phone and invCode.
 * Every response except bindChannel's goes to the caller's callback.
 */
package top.lorrenia.model_ui.presenter;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import top.lorrenia.model_ui.base.HttpUtil;

public class BindPhonePresenter {

    public void sendCode(HashMap<String, Object> map, HttpUtil.HttpCallBackImpl httpCallBack) {
        new HttpUtil().reqPost("/api/upUser/sendCode").res(map, httpCallBack);
    }

    public void captchaImage(HashMap<String, Object> map, HttpUtil.HttpCallBackImpl httpCallBack) {
        new HttpUtil().reqGet("/api/upUser/captchaImage").res(map, httpCallBack);
    }

    /**
     * Posts to the same path as BaseReqPresenter.bindPhone, but with code, phone and invCode
     * instead of name and phone.
     */
    public void bindPhone(String code, String phone, String invCode, HttpUtil.HttpCallBackImpl httpCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("phone", phone);
        map.put("invCode", invCode);
        new HttpUtil().reqPost("/api/upUser/bindPhone").res(map, httpCallBack);
    }

    public void phoneLogin(HashMap<String, Object> map, HttpUtil.HttpCallBackImpl httpCallBack) {
        new HttpUtil().reqPost("/api/upUser/phoneLogin").res(map, httpCallBack);
    }

    public void bindChannel(String invId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("invId", invId);
        // Success is ignored here; only errors reach the user, as a toast.
        new HttpUtil().reqPost("/api/upUser/bindInvId").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {

            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }
}
