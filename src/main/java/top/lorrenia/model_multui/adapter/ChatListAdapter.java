/*
 * Binds each ChatBean to one chat row. The avatar comes from a fixed list of eleven drawables,
 * picked by the number in the avatar string. The text and nickname fill two text views, and the
 * type string decides which of three views is shown. Rows of type "3" also render and prepare the
 * bean's native ad inside the row's ad view.
 */
package top.lorrenia.model_multui.adapter;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.bean.ChatBean;

public class ChatListAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {
    /**
     * Index i holds the drawable for avatar number i + 1.
     */
    private final ArrayList<Integer> mAvatarIds;

    public ChatListAdapter(int layoutResId, List<ChatBean> data) {
        super(layoutResId, data);
        mAvatarIds = new ArrayList<>();
        mAvatarIds.add(R.drawable.ava1);
        mAvatarIds.add(R.drawable.ava2);
        mAvatarIds.add(R.drawable.ava3);
        mAvatarIds.add(R.drawable.ava4);
        mAvatarIds.add(R.drawable.ava5);
        mAvatarIds.add(R.drawable.ava6);
        mAvatarIds.add(R.drawable.ava7);
        mAvatarIds.add(R.drawable.ava8);
        mAvatarIds.add(R.drawable.ava9);
        mAvatarIds.add(R.drawable.ava10);
        mAvatarIds.add(R.drawable.ava11);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatBean item) {
        String avatar = item.avatar;
        String txt = item.txt;
        String nickName = item.nickName;
        String type = item.type;
        // For "avatar3" this leaves "3", which maps to index 2, ava3. Only 1 to 11 fit; other
        // numbers throw IndexOutOfBoundsException and non-digits throw NumberFormatException.
        String s = avatar.replace("avatar", "");
        baseViewHolder.setImageResource(R.id.ivAvatar, mAvatarIds.get(Integer.parseInt(s) - 1));
        baseViewHolder.setText(R.id.tvCode,txt);
        baseViewHolder.setText(R.id.tvName,nickName);
        baseViewHolder.setGone(R.id.tvCode,type.equals("1"));
        baseViewHolder.setGone(R.id.ivRed,type.equals("2"));
        baseViewHolder.setGone(R.id.adView,type.equals("3"));
        if(type.equals("3")){
            //广告
            ATNativeAdView view = baseViewHolder.getView(R.id.adView);
            // nativeAd must be set for type "3" rows, and the ad is rendered into the view before
            // prepare is called on it.
            item.nativeAd.renderAdContainer(view, null);
            item.nativeAd.prepare(view,new ATNativePrepareInfo());
        }
    }
}
