package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The user's address: a title bar with a back control.
 */
public class UserAreaActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_user_area;
    }

    @Override
    public String toolTitle() {
        return "我的地址";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
