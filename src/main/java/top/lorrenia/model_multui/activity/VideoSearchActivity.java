/*
 * Drama search screen: BaseActivity inflates activity_video_search from initLayout, shows the
 * toolTitle text, and initData then hooks up the title bar.
 */
package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * Drama search: a title bar with a back control.
 */
public class VideoSearchActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_video_search;
    }

    @Override
    public String toolTitle() {
        return "搜索";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
