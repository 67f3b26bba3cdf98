/*
 * BaseQuickAdapter calls convert for each bound row with that row's bean. It fills four text views
 * and loads the avatar into ivAvatar with Glide.
 */
package top.lorrenia.model_ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.bean.TeamListBean;

/**
 * Team members in MeTeamV2Activity: avatar, name, id, coins and the size of the member's own team.
 */
public class TeamV2Adapter extends BaseQuickAdapter<TeamListBean, BaseViewHolder> {
    /**
     * The caller passes the row layout, which must contain tvNameId, tvText, tvCoin, tvTeamNum and
     * ivAvatar.
     */
    public TeamV2Adapter(int layoutResId, List<TeamListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamListBean teamListBean) {
        // String concatenation prints the int teamCount, so 3 shows as 团队人数：3, and a null user_id
        // shows as ID:null.
        baseViewHolder.setText(R.id.tvNameId, teamListBean.nick_name)
                .setText(R.id.tvText, "ID:" + teamListBean.user_id)
                .setText(R.id.tvCoin, teamListBean.userCoin)
                .setText(R.id.tvTeamNum, "团队人数：" + teamListBean.teamCount);
        ImageView ivAvatar = baseViewHolder.getView(R.id.ivAvatar);
        // mContext is the adapter's context, kept by BaseQuickAdapter.
        Glide.with(mContext).load(teamListBean.avatar).into(ivAvatar);
    }
}
