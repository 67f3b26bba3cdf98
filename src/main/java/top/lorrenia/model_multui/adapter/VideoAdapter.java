/*
 * BaseQuickAdapter gives each DJXDrama an adapter_video cell and calls convert for each one. The
 * cover goes through GlideUtils, so both data URLs and web URLs work.
 */
package top.lorrenia.model_multui.adapter;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;

/**
 * Drama grid cells: cover, title and episode count.
 */
public class VideoAdapter extends BaseQuickAdapter<DJXDrama, BaseViewHolder> {
    public VideoAdapter(List<DJXDrama> data) {
        super(R.layout.adapter_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DJXDrama drama) {
        // The episode count is wrapped in 共…集; for example, a total of 80 shows as 共80集.
        holder.setText(R.id.tvTitle, drama.title)
                .setText(R.id.tvTotal, "共" + drama.total + "集");
        // A new GlideUtils is made for each cell. It holds no state, so this costs only the
        // object.
        GlideUtils.init().bindPic(holder.getView(R.id.ivImage), drama.coverImage);
    }
}
