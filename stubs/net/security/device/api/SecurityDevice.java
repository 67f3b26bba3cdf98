package net.security.device.api;

import android.content.Context;
import android.provider.Settings;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import java.util.Map;

/**
 * Stand-in for the Aliyun device security SDK (not the vendor's code). After initWithOptions with a
 * non-blank key, getDeviceToken answers code 10000 and a token derived from the key, the package
 * and the device's ANDROID_ID (hex SHA-256); before that, code 10001 and a null token.
 */
public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_NOT_INITIALISED = 10001;

    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private volatile String mToken;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void initWithOptions(Context context, String key, Map<String, String> options,
                                SecurityInitListener listener) {
        int code;
        if (StrUtil.isBlank(key)) {
            mToken = null;
            code = CODE_NOT_INITIALISED;
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            mToken = SecureUtil.sha256(key + "|" + context.getPackageName() + "|" + androidId);
            code = CODE_SUCCESS;
        }
        if (listener != null) {
            listener.onInitFinish(code);
        }
    }

    public SecurityToken getDeviceToken() {
        String token = mToken;
        return token != null ? new SecurityToken(CODE_SUCCESS, token)
                : new SecurityToken(CODE_NOT_INITIALISED, null);
    }
}
