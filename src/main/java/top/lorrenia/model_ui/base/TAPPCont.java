/*
 * Process-wide mutable state shared across the module. Identity and session values are loaded from
 * SPUtils once, when the class initializes, and flags and object references are shared by the ad,
 * dialog and HTTP code. The fields are plain statics; code such as HttpUtil's 401 handling updates
 * a field and its SPUtils entry separately.
 */
package top.lorrenia.model_ui.base;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.SPUtils;
import com.just.agentweb.AgentWeb;

import top.lorrenia.model_ui.dialog.DialogStartRedpacketBig;

public class TAPPCont {
    /**
     * The API server; the system property "upgame.baseUrl" points runs and tests at another one.
     */
    public final static String baseUrl = System.getProperty("upgame.baseUrl", "https://api.service.example");

    /**
     * Read once at class load; later SPUtils writes reach these fields only if code also assigns
     * them.
     */
    public static String userId = SPUtils.getInstance().getString("userId");
    public static String token = SPUtils.getInstance().getString("token");
    public static String appId = SPUtils.getInstance().getString("appId", "105");
    public static String wxKey = SPUtils.getInstance().getString("wxKey");
    public static String aliSafeAppKey = SPUtils.getInstance().getString("aliSafeAppKey");
    public static boolean canLoginWillError = false;

    public static String clickType = "", channel = "";
    public static String orderGoodsStatus = "";
    public static String orderStatus = "";
    public static String curType = "";
    public static String fetchType = "";
    public static String oaid = "";
    public static String imei = "";
    /**
     * Built once from userId when the class loads; an empty userId gives "redList", and a later
     * userId change does not update it.
     */
    public static String RedList = "redList" + TAPPCont.userId;
    public static Boolean chaPingShow = false;

    public static DialogStartRedpacketBig mRedpacketBig;

    /**
     * A blank token means logged out; HttpUtil sets the token to "" on a 401 reply.
     */
    public static boolean isLogin() {
        return StrUtil.isNotBlank(token);
    }

    public static String channelInvTag = "jpymcode";

    public static AgentWeb mAgentWeb;
}
