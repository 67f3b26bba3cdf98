/*
 * Reads the drama that another screen stored as JSON in SPUtils, parses it into a DJXDrama with
 * hutool, and fills the detail views from its fields. When nothing is stored, only the title bar
 * is set up.
 */
package top.lorrenia.model_multui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.djx.model.DJXDrama;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The drama that VideoFragment stored as JSON under "djxDrama": its cover, title, episode count,
 * likes and description.
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Null when nothing is stored.
     */
    private DJXDrama mDrama;

    @Override
    public int initLayout() {
        return R.layout.activity_video_play;
    }

    @Override
    public String toolTitle() {
        // Returns an empty title when no drama was stored or parsed, so the title never shows
        // "null".
        return mDrama == null ? "" : mDrama.title;
    }

    @Override
    public void initData() {
        String json = SPUtils.getInstance().getString("djxDrama");
        // A missing or blank entry skips parsing and leaves mDrama null.
        if (StrUtil.isNotBlank(json)) {
            mDrama = JSONUtil.toBean(json, DJXDrama.class);
        }
        initToolBar(superRootView);
        // Without a drama the views keep whatever the layout itself holds.
        if (mDrama == null) {
            return;
        }
        // bindPic decodes a "data:image/png;base64," cover straight into a bitmap. Any other URL
        // is loaded through Glide.
        GlideUtils.init().bindPic(findViewById(R.id.ivImage), mDrama.coverImage);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(mDrama.title);
        ((TextView) findViewById(R.id.tvTotal)).setText("共" + mDrama.total + "集");
        ((TextView) findViewById(R.id.tvLove)).setText("共" + mDrama.favoriteCount + "人喜欢");
        ((TextView) findViewById(R.id.tvDesc)).setText(mDrama.desc);
    }
}
