/*
 * Gives BaseActivity the shared view_toolbar_common layout and the 观看历史 title. initData only sets
 * up the title bar on superRootView.
 */
package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * Watched dramas: a title bar with a back control.
 */
public class VideoHisActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.view_toolbar_common;
    }

    @Override
    public String toolTitle() {
        return "观看历史";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
