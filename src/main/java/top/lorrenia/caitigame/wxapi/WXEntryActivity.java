package top.lorrenia.caitigame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.presenter.AppPresenter;

/**
 * WeChat delivers its answer to LoginUtils.toWxLogin here. A granted login sends the code to
 * wxLogin; the session is stored like LoginByCode does and LoginEvent is posted. The screen closes
 * right away in every case, since the server's answer needs no screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, TAPPCont.wxKey);
        // handleIntent refuses intents that did not come from WeChat; those only close the screen.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            new AppPresenter().wxLogin(((SendAuth.Resp) baseResp).code, new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject data) {
                    String userId = data.getStr("userId");
                    String token = data.getStr("uptoken");
                    SPUtils.getInstance().put("userId", userId);
                    SPUtils.getInstance().put("token", token);
                    TAPPCont.userId = userId;
                    TAPPCont.token = token;
                    ToastUtils.showShort("登录成功");
                    EventBus.getDefault().post(new LoginByCode.LoginEvent());
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
        finish();
    }
}
