package com.example.model_toponad;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * TopOn app keys and placement ids. UpGameApp fills them from the server's app config; until then
 * they are blank and no ad loads.
 */
public class ToponConf {
    public static String toponAppId = "";
    public static String toponAppKey = "";
    public static String toponBanner = "";
    public static String toponChaPing = "";
    public static String toponJiLi = "";
    public static String toponKaiPing = "";
    public static String toponXinxiLiu = "";

    /**
     * The rewarded ad last loaded by ToponAdUtil.loadJiLiAd, shared by every ToponAdUtil.
     */
    public static ATRewardVideoAd mRewardVideoAd;
}
