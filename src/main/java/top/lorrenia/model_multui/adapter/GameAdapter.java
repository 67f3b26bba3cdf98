/*
 * Fills each game row from a JSON object: title, remark, icon and three styled lines built with
 * SpanUtils. In those lines each setForegroundColor colors only the text appended just before it.
 */
package top.lorrenia.model_multui.adapter;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;

public class GameAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public GameAdapter(List<JSONObject> data) {
        super(R.layout.adapter_game, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject jsonObject) {
        holder.setText(R.id.tvTitle, jsonObject.getStr("gameName"))
                .setText(R.id.tvForeTitle, jsonObject.getStr("remark"));
        // Taps on tvToGet go to the adapter's item child click listener with this row's position.
        holder.addOnClickListener(R.id.tvToGet);
        GlideUtils.init().bindPicNullAvatar(holder.getView(R.id.ivIcon), jsonObject.getStr("gameLogo"));
        // With rate "30" and curDaySend "5" this reads "分成奖励:30%,(今日可推5次)", with the label in
        // color557C and the 5 in red.
        SpanUtils.with(holder.getView(R.id.tvSubTitle)).append("分成奖励:")
                .setForegroundColor(mContext.getResources().getColor(R.color.color557C))
                .append(jsonObject.getStr("rate"))
                .append("%,(今日可推")
                .append(jsonObject.getStr("curDaySend"))
                .setForegroundColor(mContext.getResources().getColor(R.color.colorPrimaryRed))
                .append("次)")
                .create();
        // Only the joinNum value is red, e.g. "总量120个".
        SpanUtils.with(holder.getView(R.id.tvNum))
                .append("总量")
                .append(jsonObject.getStr("joinNum"))
                .setForegroundColor(mContext.getResources().getColor(R.color.colorPrimaryRed))
                .append("个")
                .create();
        // Only the bindNum value after the label is red.
        SpanUtils.with(holder.getView(R.id.tvThreeTitle))
                .append("剩余可绑定名额")
                .append(jsonObject.getStr("bindNum"))
                .setForegroundColor(mContext.getResources().getColor(R.color.colorPrimaryRed))
                .create();
    }
}
