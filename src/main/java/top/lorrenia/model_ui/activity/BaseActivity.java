/*
 * Base screen for the app's activities. onCreate inflates the layout a subclass chooses, falling
 * back to a test layout when it returns 0, and makes it the content view. It then creates the
 * shared request presenter, styles the status bar, and runs the initRootData and initData hooks in
 * that order. The JSON methods at the end do nothing here; subclasses override the ones they need
 * to receive request results.
 */
package top.lorrenia.model_ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.hutool.json.JSONObject;

import com.gyf.immersionbar.ImmersionBar;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.presenter.BaseReqPresenter;

public abstract class BaseActivity extends FragmentActivity {
    public View superRootView;
    /**
     * Given this activity at creation and set before any hook runs, so subclasses can issue
     * requests from initRootData or initData.
     */
    public BaseReqPresenter mPresenter;
    public ImmersionBar mImmersionBar;
    public ConstraintLayout mToolBar;
    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        superRootView = initRootView();
        setContentView(superRootView);
        // Must come before the two hooks below, because subclasses call mPresenter from inside
        // them.
        mPresenter = new BaseReqPresenter(this);
        initImmersionBar();
        initRootData(superRootView);
        initData();
    }

    public abstract int initLayout();

    public abstract void initData();

    protected View initRootView() {
        int layoutId = initLayout();
        // A subclass returning 0 gets layout_test instead, so inflate always receives a real
        // layout id.
        if (layoutId == 0) {
            layoutId = R.layout.layout_test;
        }
        return View.inflate(this, layoutId, null);
    }

    public void initRootData(View view) {
    }

    public String toolTitle() {
        return "";
    }

    /**
     * onCreate never calls this, so a subclass must call it itself once the content view exists.
     * Each view is optional and null-checked, so layouts without a back button or title still
     * work; mTvRight is only looked up.
     */
    public void initToolBar(View superRootView) {
        mToolBar = superRootView.findViewById(R.id.toolBar);
        mIvBack = superRootView.findViewById(R.id.ivBack);
        mTvTitle = superRootView.findViewById(R.id.tvTitle);
        if (mIvBack != null) {
            mIvBack.setOnClickListener(v -> finish());
        }
        mTvRight = superRootView.findViewById(R.id.tvRight);
        if (mTvTitle != null) {
            mTvTitle.setText(toolTitle());
        }
    }

    /**
     * Asks for dark status-bar text and automatic dark mode, each with 0.2 as the alpha argument;
     * init() applies the builder settings, so it must come last.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    public void refreshStart() {
        // 刷新开始

    }
    public void teamList(JSONObject res) {
    }

    public void getUserAppInfo(JSONObject res) {
    }
    public void getApplyList(JSONObject res) {
    }

}
