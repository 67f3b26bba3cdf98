package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The user's orders: a title bar with a back control.
 */
public class OrderListActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    public String toolTitle() {
        return "我的订单";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
