/*
 * Gives BaseActivity the activity_setting layout and the 设置 title. initData only sets up the title
 * bar on superRootView.
 */
package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * Settings: a title bar with a back control.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public String toolTitle() {
        return "设置";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
