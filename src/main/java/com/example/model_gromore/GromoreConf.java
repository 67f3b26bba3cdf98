package com.example.model_gromore;

import com.blankj.utilcode.util.SPUtils;

/**
 * GroMore app id, read once from the app config that UpGameApp stores under "groMoreAppId".
 */
public class GromoreConf {
    public static String groMoreAppId = SPUtils.getInstance().getString("groMoreAppId");
}
