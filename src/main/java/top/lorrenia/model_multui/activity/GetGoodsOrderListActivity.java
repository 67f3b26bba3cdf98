package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The shop owner's goods orders: a title bar with a back control.
 */
public class GetGoodsOrderListActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.view_toolbar_common;
    }

    @Override
    public String toolTitle() {
        return "店铺订单";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
