package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The user's goods orders (MeFragment sets TAPPCont.orderGoodsStatus first): a title bar with a
 * back control.
 */
public class GoodsOrderListActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.view_toolbar_common;
    }

    @Override
    public String toolTitle() {
        return "商品订单";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
    }
}
