package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The wallet screen: a title bar with a back control.
 */
public class MoneyActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_run_money;
    }

    @Override
    public String toolTitle() {
        return "我的钱包";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
