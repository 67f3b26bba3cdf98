/*
 * Lets the user turn coins into a cash withdrawal. It lists amount choices, shows the coin balance
 * and its cash value, and sends the withdrawal request. initData fills a grid with six fixed
 * amounts, then replaces them with the server's list when moneyConfigList answers. getUserAppInfo
 * converts coins to yuan, and only then attaches the two apply buttons, so they do nothing until
 * user info has arrived. The Alipay button first binds an account through aliCode when no
 * signature is known. Otherwise it passes the signature to toApply, which reads the single
 * selected item from the shared adapter.
 */
package top.lorrenia.model_ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.adapter.MoneySelAdapter;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.UpGameApp;
import top.lorrenia.model_ui.bean.MoneySelBean;
import top.lorrenia.model_ui.presenter.AppPresenter;

public class MeToApplyActivity extends BaseActivity {
    private RecyclerView mRecyclerViewSel;
    /**
     * Holds the amount choices; their isSel flags are the only record of which amount is chosen,
     * and toApply reads them from here.
     */
    private MoneySelAdapter mAdapter;
    /**
     * Shows the cash value as "¥" followed by the amount; the "全部" branch of the item click strips
     * the "¥" back off this text.
     */
    private TextView mTvCanBalance;
    private TextView mTvCallBackMoney;
    private TextView mTvApplyTip;
    private TextView tvCoin;
    /**
     * Created in initSelAndListRecyclerView and used only for the Alipay bind call; the other
     * requests go through mPresenter.
     */
    private AppPresenter mAppPresenter;
    /**
     * Kept as a field so both the success and the error callback of the bind can dismiss the
     * dialog that aliCode showed.
     */
    private MiniLoadingDialog mMiniLoadingDialog;

    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        initSelAndListRecyclerView();
        findViewById(R.id.clApplyLog).setOnClickListener(v -> ActivityUtils.startActivity(MeApplyLogActivity.class));

        // Shown every time the screen opens; the positive button only closes it.
        new MaterialDialog.Builder(MeToApplyActivity.this)
                .content("提现后-点击提现明细-点击领取-点击确认收款")
                .positiveText("知道了")
                .onPositive((dialog, which) -> {
                }).show();

        mTvCanBalance = findViewById(R.id.tvCanBalance);
        mTvCallBackMoney = findViewById(R.id.tvCallBackMoney);
        tvCoin = findViewById(R.id.tvCoin);

        ViewGroup flAd = findViewById(R.id.flAd);
        mPresenter.getUserInfo();
        // The server list replaces the six fixed items, with none preselected, and an empty list
        // leaves the grid empty. Each entry keeps its logId, which makes toApply call toApplyId
        // instead of sending an amount.
        mPresenter.moneyConfigList(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject resultData) {
                super.onSuccessBody(resultData);
                JSONArray list = resultData.getJSONArray("list");
                List<MoneySelBean> moneySelBeans = new ArrayList<>();
                for (Object o : list) {
                    JSONObject item = JSONUtil.parseObj(o);
                    String rewardName = item.getStr("rewardName");
                    String logId = item.getStr("logId");
                    moneySelBeans.add(new MoneySelBean(rewardName, logId, false));
                }
                mAdapter.setNewData(moneySelBeans);
            }
        });
        // Loads a banner ad into the flAd container.
        new ADUtils().showBanner(flAd);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_me_toapply;
    }

    private void initSelAndListRecyclerView() {
        mAppPresenter = new AppPresenter();
        mRecyclerViewSel = findViewById(R.id.recyclerViewSel);
        mTvApplyTip = findViewById(R.id.tvApplyTip);

        // color1b is the text colour for both contact values below.
        final int color = getResources().getColor(top.lorrenia.model_privacy.R.color.color1b);
        int backColor = getResources().getColor(top.lorrenia.model_privacy.R.color.transparent);
        int white = getResources().getColor(com.just.agentweb.R.color.white);
        // Reads the contact values from SPUtils keys shareWx and shareQQ while building the text.
        // Each click reads its key again, so it copies the value stored at click time.
        SpanUtils.with(mTvApplyTip)
                .append("提现规则\n").append("最低5元提现，不限次数，10000金币=1元，发现任何使用科技类永封\n")
                .append("提现后-点击提现明细-点击领取-点击确认收款\n")
                .append("合作商户客服：").append(SPUtils.getInstance().getString("shareWx")).setFontSize(14, true).setBold().setForegroundColor(color).setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.bgColor = white;
                        ds.setColor(color);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // Copies through the top activity's clipboard service, under the label
                        // "Label".
                        ClipboardManager cmb = (ClipboardManager) ActivityUtils.getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", SPUtils.getInstance().getString("shareWx"));
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showShort("复制成功");
                    }
                })
                .append("  ,QQ群").append(SPUtils.getInstance().getString("shareQQ")).setBackgroundColor(backColor).setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.bgColor = white;
                        ds.setColor(color);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        ClipboardManager cmb = (ClipboardManager) ActivityUtils.getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", SPUtils.getInstance().getString("shareQQ"));
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showShort("复制成功");
                    }
                }).setFontSize(14, true).setBold().setForegroundColor(color)
                .append("有问题联系").create();
        // Three columns, so the six fixed amounts form two rows.
        mRecyclerViewSel.setLayoutManager(new GridLayoutManager(this, 3));
        List<MoneySelBean> list = new ArrayList<>();
        list.add(new MoneySelBean("¥2", false));
        list.add(new MoneySelBean("¥5", false));
        list.add(new MoneySelBean("¥10", false));
        list.add(new MoneySelBean("¥20", false));
        list.add(new MoneySelBean("¥50", false));
        list.add(new MoneySelBean("¥100", false));

        mAdapter = new MoneySelAdapter(list);
        // Clears every flag before setting the tapped one, so at most one item is ever selected.
        // notifyDataSetChanged redraws all cells so the old highlight disappears. For "全部", a
        // balance of "¥1.234" shows as "1.234元"; other items show their own text, such as "¥5".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (MoneySelBean data : mAdapter.getData()) {
                data.isSel = false;
            }
            MoneySelBean moneyBean = mAdapter.getItem(position);
            moneyBean.isSel = true;
            mAdapter.notifyDataSetChanged();
            if (moneyBean.money.equals("全部")) {
                mTvCallBackMoney.setText(mTvCanBalance.getText().toString().replace("¥", "") + "元");
            } else {
                mTvCallBackMoney.setText(moneyBean.money);
            }
        });
        mRecyclerViewSel.setAdapter(mAdapter);
    }

    @Override
    public void getUserAppInfo(JSONObject jsonObject) {
        super.getUserAppInfo(jsonObject);
        String userCoin = jsonObject.getStr("userCoin");
        String signature = jsonObject.getStr("signature");
        tvCoin.setText("= 金币：" + userCoin);
        // Applies the 10000 coins = 1 yuan rule and truncates to three decimals: "12345" × 0.0001
        // = 1.2345, which becomes 1.234 and is shown as "¥1.234".
        String money = NumberUtil.mul(userCoin, "0.0001").setScale(3, RoundingMode.DOWN).toString();
        mTvCanBalance.setText("¥" + money);
        // Empty string means no Alipay signature goes with the request.
        findViewById(R.id.ivToApply).setOnClickListener(v -> toApply(""));
        findViewById(R.id.ivToAliApply).setOnClickListener(v -> {
            // Both listeners are set again on every call, so the Alipay button always uses the
            // signature from the latest user info.
            if (StrUtil.isBlank(signature)) {
                aliCode();
            } else {
                LogUtils.e("signature", signature);
                toApply(signature);
            }
        });
    }

    /**
     * Shows a loading dialog and runs Alipay authorization on a new thread. It takes the auth_code
     * out of the result and sends it to zfbBind. Either bind callback closes the dialog, and
     * success requests user info again.
     */
    public void aliCode() {
        mMiniLoadingDialog = new MiniLoadingDialog(ActivityUtils.getTopActivity());
        mMiniLoadingDialog.show();
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(ActivityUtils.getTopActivity());
            // 调用授权接口，获取授权结果

            Map<String, String> result = authTask.authV2("apiname=com.alipay.account.auth&app_id=YOUR_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method" +
                    "name=alipay.open.auth.sdk.code.get&pid=YOUR_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=YOUR_PID&sign=YOUR_SIGN"
                    , false);
            System.out.println("==========1=========");
            System.out.println("==========1=========");
            String authCode = "";
            // Splits each result value on "&" and then "=". For example,
            // "success=true&auth_code=abc" sets authCode to "abc", and any later auth_code pair
            // overwrites an earlier one.
            for (Map.Entry<String, String> e : result.entrySet()) {
                String[] pairs = e.getValue().split("&");
                for (String s : pairs) {
                    if (s.contains("=")) {
                        String[] keyValue = s.split("=");
                        if (keyValue.length > 0) {
                            System.out.println(keyValue[0]);
                            if (keyValue[0].equals("auth_code")) {
                                authCode = keyValue[1];
                            }
                        }
                    }
                }
            }
            // Stays "" when no auth_code pair was found; the bind is still sent with it.
            String finalAuthCode = authCode;
            mAppPresenter.zfbBind(finalAuthCode, new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject resultData) {
                    super.onSuccessBody(resultData);
                    if (mMiniLoadingDialog != null) {
                        mMiniLoadingDialog.dismiss();
                    }
                    // Fetches user info again after binding, so the apply buttons can pick up the
                    // new account state.
                    mPresenter.getUserInfo();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (mMiniLoadingDialog != null) {
                        mMiniLoadingDialog.dismiss();
                    }
                }
            });
        };
        // authV2 waits for the user to finish in Alipay, so the whole runnable runs off the UI
        // thread.
        new Thread(authRunnable).start();
    }

    private void toApply(String aliId) {
        // Keeps the last selected item; the click handler lets only one be selected.
        MoneySelBean selBean = null;
        for (MoneySelBean datum : mAdapter.getData()) {
            if (datum.isSel) {
                selBean = datum;
            }
        }
        // Nothing is sent until an amount is chosen.
        if (selBean == null) {
            ToastUtils.showShort("请选择提现金额");
            return;
        }
        String money = selBean.money;
        // For "全部", uses the amount currently shown in mTvCallBackMoney.
        if (money.equals("全部")) {
            money = mTvCallBackMoney.getText().toString();
        }
        String logId = selBean.logId;
        // Server-provided items are withdrawn by their logId together with the Alipay signature,
        // and the amount text is ignored.
        if (StrUtil.isNotBlank(logId)) {
            UpGameApp.getAliSafeToken(1, () -> {
                mPresenter.toApplyId(logId, aliId);
            });
            return;
        }

        // Converts yuan to cents: "¥5" becomes "5", and 5 × 100 sends "500".
        String finalMoney = money.replace("¥", "");
        UpGameApp.getAliSafeToken(1, () -> {
            mPresenter.toApply(NumberUtil.mul(finalMoney, "100").intValue() + "");
        });
    }
}
