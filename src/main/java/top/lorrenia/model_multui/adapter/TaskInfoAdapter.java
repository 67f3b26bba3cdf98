/*
 * Shows local task entries from TaskBean: name, description and an icon.
 */
package top.lorrenia.model_multui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.bean.TaskBean;

public class TaskInfoAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    public TaskInfoAdapter(ArrayList<TaskBean> data) {
        super(R.layout.adapter_task_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskBean taskBean) {
        // taskIcon is a drawable resource id set directly; taskType, taskKey and taskSecret are
        // not used here.
        holder.setText(R.id.tvTaskName, taskBean.taskName)
                .setText(R.id.tvTaskDesc, taskBean.taskDesc)
                .setImageResource(R.id.ivIcon, taskBean.taskIcon);


    }
}
