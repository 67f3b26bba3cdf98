package top.lorrenia.model_multui.presenter;

import java.util.HashMap;

import top.lorrenia.model_ui.base.HttpUtil;

/**
 * Requests of the shop profile tab (MeFragment).
 */
public class MePresenter {

    /**
     * The caller's profile; the body carries "user" with nickName, userId, phone, avatar and
     * userType.
     */
    public void getRunUserInfo(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/userInfo")
                .res(params, callBack);
    }

    /**
     * The caller's shop; a non-blank "phone" in the body means the caller runs one.
     */
    public void shoperInfo(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/shoperInfo")
                .res(params, callBack);
    }
}
