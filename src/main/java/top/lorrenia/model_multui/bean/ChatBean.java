/*
 * One chat row; ChatListAdapter reads nativeAd only when type is "3".
 */
package top.lorrenia.model_multui.bean;

import com.anythink.nativead.api.NativeAd;

public class ChatBean {

    public String avatar;
    public String txt;
    public String nickName;
    public String type;

    public NativeAd nativeAd;

}
