package top.lorrenia.model_multui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.CodeUtils;
import top.lorrenia.model_ui.base.SharePlatformUtil;

/**
 * The share card: the user's name, invite code and a QR code of the share URL (the stored
 * "shareUrl" followed by the invite code). tvShare saves the card as an image and opens the share
 * sheet.
 */
public class ShareInfoListActivity extends BaseActivity {
    private View mShareView;
    /**
     * Null until the user info has arrived.
     */
    private String mShareUrl;

    @Override
    public int initLayout() {
        return R.layout.activity_share_info;
    }

    @Override
    public String toolTitle() {
        return "分享";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
        mShareView = findViewById(R.id.clTop);
        findViewById(R.id.tvShare).setOnClickListener(v -> share());
        mPresenter.getUserInfo();
    }

    @Override
    public void getUserAppInfo(JSONObject res) {
        String code = StrUtil.nullToEmpty(res.getStr("recommend_code"));
        mShareUrl = SPUtils.getInstance().getString("shareUrl") + code;
        ((TextView) findViewById(R.id.tvNameId)).setText(res.getStr("nickName"));
        ((TextView) findViewById(R.id.tvInvCode)).setText("邀请码:" + code);
        ImageView ivEwm = findViewById(R.id.iv_ewm);
        int size = SharePlatformUtil.dip2px(this, 110);
        ivEwm.setImageBitmap(CodeUtils.createImage(mShareUrl, size, size, null));
    }

    private void share() {
        if (mShareUrl == null) {
            ToastUtils.showShort("加载中，请稍后");
            return;
        }
        // The card is on screen, so it is drawn on the main thread. getAView leaves it GONE, so
        // it is shown again afterwards.
        File file = CodeUtils.getAView(this, mShareView, mShareUrl);
        mShareView.setVisibility(View.VISIBLE);
        List<File> files = new ArrayList<>();
        if (file != null) {
            files.add(file);
        }
        SharePlatformUtil.shareImages(this, files);
    }
}
