package top.lorrenia.model_ui.base;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat login. WeChat answers through top.lorrenia.caitigame.wxapi.WXEntryActivity, which
 * sends the code to the server.
 */
public class LoginUtils {

    public void toWxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(Utils.getApp(), TAPPCont.wxKey);
        api.registerApp(TAPPCont.wxKey);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }
}
