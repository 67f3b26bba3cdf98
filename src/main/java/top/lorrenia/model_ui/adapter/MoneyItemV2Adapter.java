/*
 * Binds each MoneyInfoBean to one row of adapter_money_item_v2. The row shows a status label taken
 * from applyStatus and payInfo, the amount rounded up to two decimals next to createTime, and a
 * status color and line border that are green only when applyStatus is 1.
 */
package top.lorrenia.model_ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.bean.MoneyInfoBean;

public class MoneyItemV2Adapter extends BaseQuickAdapter<MoneyInfoBean, BaseViewHolder> {
    public MoneyItemV2Adapter(List<MoneyInfoBean> data) {
        super(R.layout.adapter_money_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MoneyInfoBean item) {
        String status;
        if (item.applyStatus == 1) {
            status = "成功";
        } else if (item.applyStatus == 2) {
            status = "失败";
        } else {
            status = "待审核";
        }

        // A non-blank payInfo replaces the label whatever applyStatus is, but the color and border
        // below still follow applyStatus. So a pending item that has payInfo shows "领取" in grey.
        if (StrUtil.isNotBlank(item.payInfo)) {
            status = "领取";
        }
        TextView tvText = baseViewHolder.getView(R.id.tvText);
        tvText.setTextSize(12);
        BigDecimal money = NumberUtil.toBigDecimal(item.money);
        // CEILING rounds toward positive infinity: 1.231 becomes "1.24", 1.2 becomes "1.20", and
        // -1.239 becomes "-1.23".
        String s = money.setScale(2, RoundingMode.CEILING).toString();
        baseViewHolder.setText(R.id.tvText, s + "米  " + item.createTime + " ");
        baseViewHolder.setText(R.id.tvStatus, status);
        baseViewHolder.setTextColor(R.id.tvStatus, item.applyStatus == 1 ? Color.parseColor("#1AC000") : Color.parseColor("#808080"));

        if (item.applyStatus != 1) {
            baseViewHolder.setBackgroundRes(R.id.ivLine, R.drawable.ccc_border);
        } else baseViewHolder.setBackgroundRes(R.id.ivLine, R.drawable.green_border);

    }

}
