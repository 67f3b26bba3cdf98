/*
 * Shows play tasks from JSON: the remark as the task name, and the logo URL loaded into the icon
 * through GlideUtils, the same helper the game and app-task rows use.
 */
package top.lorrenia.model_multui.adapter;

import cn.hutool.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;

public class TaskInfoPlayAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public TaskInfoPlayAdapter(ArrayList<JSONObject> jsonObjects) {
        super(R.layout.adapter_task_info_play, jsonObjects);
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject item) {
        holder.setText(R.id.tvTaskName, item.getStr("remark"));

        GlideUtils.init().bindPicNullAvatar(holder.getView(R.id.ivIcon),item.getStr("logo"));

    }
}
