/*
 * Starts the ad SDK for the whole app with the app id, key and a channel name, turning on network
 * debug logging first. Whether start-up succeeds or fails, the result is only logged.
 */
package com.example.model_toponad;

import android.app.Application;

import com.anythink.core.api.ATNetworkConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.blankj.utilcode.util.LogUtils;

public class ToponInit {
    public void init(Application context, String channel){
        // Debug network logging is turned on for every call, before init.
        ATSDK.setNetworkLogDebug(true);
        ATSDK.setChannel(channel);
// 创建网络参数配置对象
        ATNetworkConfig networkConfig = new ATNetworkConfig();
        // An empty network config is passed, and a failure is only logged without stopping the
        // app.
        ATSDK.init(context, ToponConf.toponAppId,  ToponConf.toponAppKey, networkConfig, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                LogUtils.e("-------1---");
            }

            @Override
            public void onFail(String error) {
                LogUtils.e("----------",error);
            }
        });
    }
}
