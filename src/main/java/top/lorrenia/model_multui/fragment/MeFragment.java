/*
 * Builds the profile screen: it binds the layout, shows ads, wires each entry to the activity it
 * opens, and fills in user details from two requests. getUserInfo runs once at setup and again
 * from refreshStart. Its first response sets the name, ID, masked phone and avatar, ends the
 * refresh, and reveals the order-taking entry for userType "1". The second response reveals the
 * shop entry when a phone is returned. The three goods-order entries write
 * TAPPCont.orderGoodsStatus before opening the same list activity.
 */
package top.lorrenia.model_multui.fragment;

import android.view.View;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;
import top.lorrenia.model_multui.activity.GetGoodsOrderListActivity;
import top.lorrenia.model_multui.activity.GetOrderListActivity;
import top.lorrenia.model_multui.activity.GoodsOrderListActivity;
import top.lorrenia.model_multui.activity.MoneyActivity;
import top.lorrenia.model_multui.activity.OrderListActivity;
import top.lorrenia.model_multui.activity.SettingActivity;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_multui.activity.UserAreaActivity;
import top.lorrenia.model_multui.databinding.FragmentMeBinding;
import top.lorrenia.model_multui.presenter.MePresenter;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;

public class MeFragment extends SuperBaseFragment {
    private MePresenter mPresenter;
    private FragmentMeBinding mBind;


    @Override
    public int initLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void initRootData(View rootView) {
        super.initRootData(rootView);

        // The binding must exist before any listener or callback below touches mBind.
        mBind = FragmentMeBinding.bind(rootView);
        new ADUtils().showBanner(mBind.flContainer);
        mBind.clToShare.setOnClickListener(v -> {
            ActivityUtils.startActivity(ShareInfoListActivity.class);
        });
        mBind.ivInputAddress.setOnClickListener(v -> {
            ActivityUtils.startActivity(UserAreaActivity.class);
        });
        // All three order entries open the same OrderListActivity and pass nothing, so they behave
        // identically.
        mBind.tvOrder0.setOnClickListener(v -> {
            ActivityUtils.startActivity(OrderListActivity.class);
        });
        mBind.tvOrder1.setOnClickListener(v -> {
            ActivityUtils.startActivity(OrderListActivity.class);
        });
        mBind.tvOrder2.setOnClickListener(v -> {
            ActivityUtils.startActivity(OrderListActivity.class);
        });

        // The presenter is created before getUserInfo, which calls it straight away.
        mPresenter = new MePresenter();
        getUserInfo();

        mBind.clTopAvatar.setOnClickListener(v -> {
            ActivityUtils.startActivity(UserAreaActivity.class);
        });
        mBind.toGetOrder.setOnClickListener(v -> {
            ActivityUtils.startActivity(GetOrderListActivity.class);
        });

        mBind.clToShoper.setOnClickListener(v -> {
            ActivityUtils.startActivity(GetGoodsOrderListActivity.class);
        });

        new ADUtils().showChaPing();
        mBind.toMoney.setOnClickListener(view -> {
            ActivityUtils.startActivity(MoneyActivity.class);
        });
        mBind.ivLogout.setOnClickListener(view -> {
            ActivityUtils.startActivity(SettingActivity.class);
        });

        // Only the status written to the shared TAPPCont.orderGoodsStatus differs among these
        // three entries, and it is set before the activity starts.
        mBind.tvGoodsOrder1.setOnClickListener(view -> {
//            待支付-未支付
            TAPPCont.orderGoodsStatus = "1";
            ActivityUtils.startActivity(GoodsOrderListActivity.class);
        });
        mBind.tvGoodsOrder2.setOnClickListener(view -> {
//            待发货-拼团中
            TAPPCont.orderGoodsStatus = "2";
            ActivityUtils.startActivity(GoodsOrderListActivity.class);
        });
        mBind.tvGoodsOrder3.setOnClickListener(view -> {
//            待收货
            TAPPCont.orderGoodsStatus = "3";
            ActivityUtils.startActivity(GoodsOrderListActivity.class);
        });

    }

    private void getUserInfo() {
        mPresenter.getRunUserInfo(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject jsonObject) {
                JSONObject userInfo = jsonObject.getJSONObject("user");
                System.out.println(userInfo);
                mBind.tvName.setText(userInfo.getStr("nickName") + "  ID:" + userInfo.getStr("userId"));
                // hideBetween masks the middle digits of the phone number.
                mBind.tvPhone.setText(PhoneUtil.hideBetween(userInfo.getStr("phone")));
                GlideUtils.init().bindPic(mBind.ivAvatar, userInfo.getStr("avatar"));

                // The pull-to-refresh ends only here, so it finishes on the user-info response and
                // does not wait for the shop request.
                autoRefreshFinish();
                String userType = userInfo.getStr("userType");
                // Entries are only ever made visible here, never hidden again, so a refresh cannot
                // take one away.
                if (StrUtil.isNotBlank(userType) && userType.equals("1")) {
                    mBind.toGetOrder.setVisibility(View.VISIBLE);
                }

            }
        });

        mPresenter.shoperInfo(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject jsonObject) {
                super.onSuccessBody(jsonObject);
                String phone = jsonObject.getStr("phone");
                // A non-blank phone in the shop response is the only condition for showing the
                // shop entry.
                if (StrUtil.isNotBlank(phone)) {
                    mBind.clToShoper.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A pull-to-refresh reruns both requests.
     */
    @Override
    public void refreshStart() {
        getUserInfo();
    }
}
