package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The orders a runner takes (userType 1): a title bar with a back control.
 */
public class GetOrderListActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_order_server_list;
    }

    @Override
    public String toolTitle() {
        return "接单列表";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
