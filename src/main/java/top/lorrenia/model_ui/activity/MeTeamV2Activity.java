/*
 * Shows the user's team. initData wires the back button, the team list and the invite-code dialog,
 * then requests the team list and the user info. teamList maps each entry into a TeamListBean and
 * replaces the adapter's data. getUserAppInfo keeps its JSON in mData, fills the header views, and
 * only then enables the share button. toShare builds a share image on an IO thread from the stored
 * share URL plus the user's recommend_code, then hands the files to SharePlatformUtil.
 */
package top.lorrenia.model_ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.adapter.TeamV2Adapter;
import top.lorrenia.model_ui.base.CodeUtils;
import top.lorrenia.model_ui.base.SharePlatformUtil;
import top.lorrenia.model_ui.bean.TeamListBean;
import top.lorrenia.model_ui.dialog.DialogBindInv;

public class MeTeamV2Activity extends BaseActivity {
    private RecyclerView mRecyclerViewItem;
    private TeamV2Adapter mItemAdapter;
    /**
     * Last user-info JSON passed to getUserAppInfo; it stays null until then, and toShare reads
     * it.
     */
    private JSONObject mData;

    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            finish();
        });
        //为列表填充数据
        mRecyclerViewItem = findViewById(R.id.recyclerViewItem);
        mRecyclerViewItem.setLayoutManager(new LinearLayoutManager(this));
        // Created before the requests below, so teamList has an adapter to fill.
        mItemAdapter = new TeamV2Adapter(R.layout.adapter_team_v2, null);
        mRecyclerViewItem.setAdapter(mItemAdapter);
        mPresenter.teamList();
        mPresenter.getUserInfo();
        //绑定邀请码
        findViewById(R.id.tvTeamCode).setOnClickListener(v -> {
            DialogBindInv bindInvDialog = new DialogBindInv(this);
            bindInvDialog.setOnBind(s -> {
                mPresenter.bindInv(s);
            });
            bindInvDialog.show();
        });
    }

    public void teamList(JSONObject res) {
        JSONArray jsonArray = res.getJSONArray("list");
        ArrayList<TeamListBean> arrayList = new ArrayList<>();
        for (Object obj : jsonArray) {
            // parseObj turns each list element into a JSONObject before its fields are read.
            JSONObject jsonObject = JSONUtil.parseObj(obj);
            TeamListBean teamListBean = new TeamListBean();
            teamListBean.teamCount = jsonObject.getInt("teamCount");
            teamListBean.user_id = jsonObject.getStr("user_id");
            teamListBean.userCoin = jsonObject.getStr("userCoin");
            teamListBean.nick_name = jsonObject.getStr("nick_name");
            teamListBean.avatar = jsonObject.getStr("avatar");
            arrayList.add(teamListBean);
        }
        mItemAdapter.setNewData(arrayList);
    }

    public void getUserAppInfo(JSONObject res) {
        mData = res;
        CircleImageView ivAvatar = findViewById(R.id.ivAvatar);
        TextView tvNameId = findViewById(R.id.tvNameId);
        TextView tvMeCoin = findViewById(R.id.tvMeCoin);
        TextView tvTeamInvNum = findViewById(R.id.tvTeamInvNum);
        TextView tvTeamNum = findViewById(R.id.tvTeamNum);
        tvNameId.setText(mData.getStr("nickName"));
        tvMeCoin.setText(mData.getStr("userCoin"));
        // Both labels read teamCount, so a response with teamCount 7 shows 7 on each.
        tvTeamInvNum.setText("已邀请人数：" + mData.getStr("teamCount"));
        tvTeamNum.setText("团队总人数：" + mData.getStr("teamCount"));
        Glide.with(this).load(mData.getStr("avatar")).into(ivAvatar);//头像
        TextView tvTeamCode = findViewById(R.id.tvTeamCode);
        String parentId = mData.getStr("parentId");
        // A blank or missing parentId shows "-" instead of an id.
        if (StrUtil.isNotBlank(parentId)) {
            tvTeamCode.setText("所属团队:" + parentId);
        } else {
            tvTeamCode.setText("所属团队:-");
        }
        // Wired only here, after mData is set, so a tap cannot reach toShare while mData is null.
        findViewById(R.id.tvShare).setOnClickListener(v -> toShare());
    }

    /**
     * Needs getUserAppInfo to have run first; while mData is still null this throws, so tvShare is
     * wired there.
     */
    public void toShare() {
        String recommendCode = mData.getStr("recommend_code");
        // SPUtils returns an empty string when shareUrl was never stored. A missing recommend_code
        // comes back null and is appended as "null".
        String url = SPUtils.getInstance().getString("shareUrl");
        //生成一份图片，分享
        ThreadUtils.SimpleTask<List<File>> simpleTask = new ThreadUtils.SimpleTask<List<File>>() {
            @Override
            public List<File> doInBackground() throws Throwable {
                List<File> imagePaths = new ArrayList<File>();
                // Builds the image off the main thread from the stored shareUrl followed by the
                // invite code. A null file is skipped, so shareImages may receive an empty list.
                File fileCode = CodeUtils.getAView(MeTeamV2Activity.this, url + recommendCode);
                if (fileCode != null) {
                    imagePaths.add(fileCode);
                }
                return imagePaths;

            }

            @Override
            public void onSuccess(List<File> result) {
                // ThreadUtils delivers onSuccess on the main thread, where sharing can start from
                // the activity.
                SharePlatformUtil.shareImages(MeTeamV2Activity.this, result);
            }
        };
        // Runs doInBackground on ThreadUtils' IO pool, so building the image does not block the
        // UI.
        ThreadUtils.executeByIo(simpleTask);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_me_team_v2;
    }
}
