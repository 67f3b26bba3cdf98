/*
 * Shows one coin income record per row: a title with the current user's ID and the remark, the
 * creation time, the coin amount and the app name.
 */
package top.lorrenia.model_multui.adapter;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.RoundingMode;
import java.util.List;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.base.TAPPCont;

public class IncomeItemV2Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public IncomeItemV2Adapter(List<JSONObject> data) {
        super(R.layout.adapter_income_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JSONObject item) {
        // Rounds giveCoin to one decimal, half up: "12.35" becomes "12.4" and "3" becomes "3.0".
        String coin = NumberUtil.toBigDecimal(item.getStr("giveCoin")).setScale(1, RoundingMode.HALF_UP).toString();
        // userId is one shared static value, so every row shows the same ID.
        baseViewHolder.setText(R.id.tvTitle, "ID:" + TAPPCont.userId + "  " + item.getStr("remark"));
        baseViewHolder.setText(R.id.tvTime, item.getStr("createTime"));
        baseViewHolder.setText(R.id.tvMoney, "+" + coin + "金币");
        // Reads the app name from another module's resources through the top activity, so an
        // activity must be on top when rows bind.
        baseViewHolder.setText(R.id.tvTitle2, ActivityUtils.getTopActivity().getResources().getString(top.lorrenia.model_privacy.R.string.app_name));
    }
}
