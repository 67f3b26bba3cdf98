/*
 * Runs requests on behalf of one BaseActivity. Bodies from the user info, team list and apply list
 * requests are passed back into methods of that activity, while binding and apply requests report
 * their outcome with toasts. A successful phone or invite binding reloads user info so the
 * activity is refreshed. A failed phone binding reopens the bind dialog so the user can enter the
 * details again.
 */
package top.lorrenia.model_ui.presenter;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.LoginUtils;
import top.lorrenia.model_ui.dialog.DialogBindPhone;

public class BaseReqPresenter {

    /**
     * Receives the response bodies of getUserInfo, teamList and getApplyList; it is set once in
     * the constructor.
     */
    BaseActivity activity;

    public BaseReqPresenter(BaseActivity activity){
        this.activity = activity;
    }

    public void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/userInfo").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                // The body is handed over unchanged; errors get only the base callback's handling.
                activity.getUserAppInfo(body);
            }
        });
    }

    public void moneyConfigList(HttpUtil.HttpCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upApps/moneyConfigList").res(map, callBack);
    }

    public void bindChannel(String invId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("invId", invId);
        // Uses the same endpoint as bindInv, but success is silent and user info is not reloaded.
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

    public void toApplyId(String logId, String aliId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("aliId", aliId);
        new HttpUtil().reqPost("/api/pay/toApplyId").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                ToastUtils.showShort("提交成功");
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
                // After the toast, an error whose text contains 未绑定 also starts
                // LoginUtils.toWxLogin.
                if(error.contains("未绑定")){
                    new LoginUtils().toWxLogin();
                }
            }
        });
    }

    public void toApply(String money) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("money", money);
        new HttpUtil().reqPost("/api/pay/toApply").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                ToastUtils.showShort("提交成功");
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    public void bindPhone(String name,String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        new HttpUtil().reqPost("/api/upUser/bindPhone").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                ToastUtils.showShort("绑定成功");
                // User info is fetched again so the activity receives the updated account data.
                getUserInfo();
            }
            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
                // Each failure opens a new DialogBindPhone whose submit calls bindPhone again with
                // the new input, so the user can retry until the server accepts.
                new DialogBindPhone(ActivityUtils.getTopActivity())
                        .setOnBind(new DialogBindPhone.Bind() {
                            @Override
                            public void onBind(String name, String phone) {
                                bindPhone(name,phone);
                            }
                        }).show();
            }
        });

    }

    public void bindInv(String invId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("invId", invId);
        new HttpUtil().reqPost("/api/upUser/bindInvId").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                ToastUtils.showShort("绑定成功");
                // Reloads user info after a successful invite binding, the same way bindPhone
                // does.
                getUserInfo();
            }
            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    public void teamList() {
        HashMap<String, Object> map = new HashMap<>();
        new HttpUtil().reqGet("/api/upUser/teamList").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                activity.teamList(body);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    public void getApplyList() {
        HashMap<String, Object> map = new HashMap<>();
        // One request for page 1 with limit 999, so the activity receives at most 999 entries.
        map.put("page",1);
        map.put("limit",999);
        new HttpUtil().reqGet("/api/pay/applyList").res(map, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                activity.getApplyList(body);
            }
        });
    }

}
