/*
 * Draws category chips with the label from dictLabel. Selected chips get white text and one
 * background; unselected chips get grey text and the other.
 */
package top.lorrenia.model_multui.adapter;

import cn.hutool.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import top.lorrenia.model_multui.R;

public class GameCateAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public GameCateAdapter(List<JSONObject> data) {
        super(R.layout.adapter_game_cate, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject jsonObject) {
        holder.setText(R.id.tvCate, jsonObject.getStr("dictLabel"));
        // A missing isSelect gives null here, and unboxing it on the next line throws
        // NullPointerException, so every item needs the key.
        Boolean isSelect = jsonObject.getBool("isSelect");
        holder.setTextColor(R.id.tvCate,isSelect?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.color999));
        holder.setBackgroundRes(R.id.tvCate, isSelect ? R.drawable.shape_f8f8ed_5 : R.drawable.shape_eff9f4_5);
    }
}
