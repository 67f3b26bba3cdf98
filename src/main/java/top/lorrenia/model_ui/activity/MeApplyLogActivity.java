/*
 * Shows the user's apply records in a list and lets a record be claimed through WeChat's
 * merchant-transfer business view. initData requests the list from the presenter, and getApplyList
 * turns each JSON record into a MoneyInfoBean and replaces the adapter's data. Tapping a record
 * that has a realName only shows a toast saying Alipay withdrawals arrive without claiming. Any
 * other record's payInfo JSON supplies package_info, which is sent to WeChat in an
 * OpenBusinessView request if the installed WeChat is new enough.
 */
package top.lorrenia.model_ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xianwan.sdklibrary.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.adapter.MoneyItemV2Adapter;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.bean.MoneyInfoBean;

public class MeApplyLogActivity extends BaseActivity {
    private RecyclerView mRecyclerViewItem;
    private MoneyItemV2Adapter mItemAdapter;

    @Override
    public void initData() {
        initSelAndListRecyclerView();
    }

    private void initSelAndListRecyclerView() {
        // getApplyList writes into mItemAdapter, which is created further down, so the response
        // must arrive after this method returns.
        mPresenter.getApplyList();
        mRecyclerViewItem = findViewById(R.id.recyclerViewItem);
        mRecyclerViewItem.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            finish();
        });

        // Starts with no data; getApplyList supplies the rows.
        mItemAdapter = new MoneyItemV2Adapter(null);
        mRecyclerViewItem.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            MoneyInfoBean bean = mItemAdapter.getData().get(position);
            if (StrUtil.isNotBlank(bean.realName)) {
                ToastUtils.showShort("支付宝提现无需领取直接到账");
                return;
            }
            // payInfo is a JSON string stored on the bean; its package_info field is the value
            // passed on to WeChat.
            JSONObject jsonObject = JSONUtil.parseObj(bean.payInfo);

            IWXAPI api = WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(), TAPPCont.wxKey, false);
            // The installed WeChat's supported API level, compared below with the minimum level
            // that handles the business view.
            final int wxSdkVersion = api.getWXAppSupportAPI();
            // 商家转账需要的最低微信版本
            if (wxSdkVersion >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
                WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                req.businessType = "requestMerchantTransfer";
                String encodedPackage = null;
                String packageInfo = jsonObject.getStr("package_info");
                try {
                    // Encoded as UTF-8 because it goes into a query string. UTF-8 is always
                    // available, so the catch is not expected to run.
                    encodedPackage = URLEncoder.encode(packageInfo, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Produces "mchId=…&appId=…&package=…", with each value URL-encoded.
                final String query = "mchId=" + URLUtil.encode("YOUR_MCH_ID") + "&appId=" + URLUtil.encode(TAPPCont.wxKey) + "&package=" + encodedPackage;
                LogUtils.e(query);
                req.query =query;

                api.sendReq(req);
            } else {
                ToastUtil.showToast(this, "请升级微信最新版");
            }
        });
    }


    @Override
    public int initLayout() {
        return R.layout.activity_me_apply_log;
    }

    public void getApplyList(JSONObject res) {
        JSONArray jsonArray = res.getJSONArray("list");
        ArrayList<MoneyInfoBean> arrayList = new ArrayList<>();
        for (Object obj : jsonArray) {
            // The cast requires every element of list to be a JSON object.
            JSONObject jsonObject = (JSONObject) obj;
            MoneyInfoBean moneyInfoBean = new MoneyInfoBean();
            moneyInfoBean.createTime = jsonObject.getStr("createTime");
            moneyInfoBean.applyName = jsonObject.getStr("applyName");
            moneyInfoBean.realName = jsonObject.getStr("realName");
            moneyInfoBean.remark = jsonObject.getStr("remark");
            moneyInfoBean.payInfo = jsonObject.getStr("payInfo");
            moneyInfoBean.applyStatus = jsonObject.getInt("applyStatus");
            // Multiplies the raw money value by 0.0001 and rounds up to 3 decimals. For example,
            // 12345 gives 1.2345, which becomes 1.235, and 5 gives 0.0005, which becomes 0.001.
            BigDecimal money = NumberUtil.mul(jsonObject.getObj("money").toString(), "0.0001");
            moneyInfoBean.money = money.setScale(3, RoundingMode.CEILING).toString();
            arrayList.add(moneyInfoBean);
        }
        mItemAdapter.setNewData(arrayList);
    }

}
