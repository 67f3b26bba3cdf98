package top.lorrenia.model_ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.bean.MoneySelBean;

/**
 * Withdrawal amounts in MeToApplyActivity. The selected item gets the theme border and text
 * colour; the activity keeps isSel and calls notifyDataSetChanged on a tap.
 */
public class MoneySelAdapter extends BaseQuickAdapter<MoneySelBean, BaseViewHolder> {
    public MoneySelAdapter(List<MoneySelBean> data) {
        super(R.layout.adapter_money_sel, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MoneySelBean moneySelBean) {
        baseViewHolder.setText(R.id.tvMoney, moneySelBean.money);
        baseViewHolder.setTextColor(R.id.tvMoney, moneySelBean.isSel ? Color.parseColor("#FF5722") : Color.parseColor("#333333"));
        baseViewHolder.setBackgroundRes(R.id.clSel, moneySelBean.isSel ? R.drawable.shape_theme_45_border : R.drawable.shape_borde_999_max);
    }
}
