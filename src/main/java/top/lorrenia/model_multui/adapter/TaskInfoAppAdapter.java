/*
 * Shows app tasks from JSON: appName as the title, appDesc rendered from HTML, and logoUrl loaded
 * into the icon through GlideUtils.
 */
package top.lorrenia.model_multui.adapter;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.hutool.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;

public class TaskInfoAppAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public TaskInfoAppAdapter(ArrayList<JSONObject> jsonObjects) {
        super(R.layout.adapter_task_info_app, jsonObjects);
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject item) {
        holder.setText(R.id.tvTaskName, item.getStr("appName"));

        TextView tvTaskDesc = holder.getView(R.id.tvTaskDesc);
        // appDesc is parsed as HTML in compact mode, so tags become styled text and block elements
        // are split by single line breaks rather than blank lines.
        tvTaskDesc.setText(HtmlCompat.fromHtml(item.getStr("appDesc"),HtmlCompat.FROM_HTML_MODE_COMPACT));

        GlideUtils.init().bindPicNullAvatar(holder.getView(R.id.ivIcon),item.getStr("logoUrl"));

    }
}
