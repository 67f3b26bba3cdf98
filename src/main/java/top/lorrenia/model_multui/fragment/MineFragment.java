/*
 * Builds the profile screen. initRootData sets click handlers that open other screens or dialogs,
 * shows ads, then asks AppPresenter for the user's info and fills the avatar, name and ID, team
 * line and balances from the returned JSON. That response is kept in mUserInfoData, and
 * inputInvCode does nothing until it has arrived. Logout deletes the stored token and userId,
 * clears TAPPCont.token and finishes every activity.
 */
package top.lorrenia.model_multui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;
import top.lorrenia.model_multui.activity.IncomeListActivity;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.activity.ToCallMeActivity;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogBindInv;
import top.lorrenia.model_ui.dialog.DialogWarn;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.WebCusActivity;

public class MineFragment extends SuperBaseFragment {
    /**
     * Null until getUserInfo succeeds, so it also serves as the "profile loaded" flag that
     * inputInvCode checks.
     */
    private JSONObject mUserInfoData;
    private CircleImageView mIvAvatar;
    private TextView mTvNameId;
    private TextView mTvCoin;
    private TextView mTvMoney;
    private TextView mTvBindNum;
    private TextView mTvTeamCode;
    /**
     * Shared by the user-info request and the invite-code binding in inputInvCode.
     */
    private AppPresenter mPresenter;

    @Override
    public int initLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initRootData(View rootView) {
        super.initRootData(rootView);
        // Both this entry and the one below open WebCusActivity with the URL stored under
        // "webYinShiUrl". The URL is read at click time, so a value saved after the screen was
        // built is still picked up.
        rootView.findViewById(R.id.clYHXY).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", SPUtils.getInstance().getString("webYinShiUrl"));
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });
        rootView.findViewById(R.id.toChat).setOnClickListener(view -> {
            ActivityUtils.startActivity(ToCallMeActivity.class);
        });
        rootView.findViewById(R.id.clYSZC).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", SPUtils.getInstance().getString("webYinShiUrl"));
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });
        rootView.findViewById(R.id.toNBill).setOnClickListener(view -> {
            ActivityUtils.startActivity(IncomeListActivity.class);
        });

        rootView.findViewById(R.id.ivLogout).setOnClickListener(view -> {
            // Built on the top activity so the confirmation shows over whatever screen is in
            // front.
            new MaterialDialog.Builder(ActivityUtils.getTopActivity())
                    .content("是否退出登录？")
                    .positiveText("是")
                    .onPositive((dialog, which) -> {
                        // Removes only the session; the server's config stays. The in-memory
                        // TAPPCont.token is reset separately because the store does not hold it.
                        SPUtils.getInstance().remove("token");
                        SPUtils.getInstance().remove("userId");
                        TAPPCont.token = "";
                        // Closing every activity leaves no open screen still holding the removed
                        // session.
                        ActivityUtils.finishAllActivities();
                    })
                    .negativeText("否")
                    .show();
        });

        rootView.findViewById(R.id.ivShare).setOnClickListener(view -> {
            ActivityUtils.startActivity(MeTeamV2Activity.class);
        });

        rootView.findViewById(R.id.toShare2).setOnClickListener(view -> {
            DialogWarn dialogWarn = new DialogWarn(getActivity());
            // The tap handler goes on the dialog view whose id is tvBind, taken from the model_ui
            // resources. Tapping it opens ShareInfoListActivity and then closes the dialog.
            dialogWarn.bindErr("如何升级代理，请联系客服").show(top.lorrenia.model_ui.R.id.tvBind, view1 -> {
                ActivityUtils.startActivity(ShareInfoListActivity.class);
                dialogWarn.dismiss();
            });
        });

        rootView.findViewById(R.id.toTeam).setOnClickListener(view -> {
            ActivityUtils.startActivity(MeTeamV2Activity.class);
        });

        rootView.findViewById(R.id.ivToApply).setOnClickListener(view -> {
            ActivityUtils.startActivity(MeToApplyActivity.class);
        });

        mTvTeamCode = rootView.findViewById(R.id.tvTeamCode);
        // The team-code text and the input-code icon both route through inputInvCode, so both stay
        // inert until the profile has loaded.
        rootView.findViewById(R.id.tvTeamCode).setOnClickListener(view -> {
            inputInvCode();
        });
        rootView.findViewById(R.id.ivInputCode).setOnClickListener(view -> {
            inputInvCode();
        });

        ViewGroup flAd = rootView.findViewById(R.id.flAd);
        new ADUtils().showBanner(flAd);

        mIvAvatar = rootView.findViewById(R.id.ivAvatar);
        mTvNameId = rootView.findViewById(R.id.tvNameId);
        mTvCoin = rootView.findViewById(R.id.tvCanBalance);
        mTvMoney = rootView.findViewById(R.id.totalBalance);
        mTvBindNum = rootView.findViewById(R.id.tvBindNum);

        TextView tvBindName = rootView.findViewById(R.id.tvBindName);
        // Unlike inputInvCode, this path is not gated on mUserInfoData. It binds through a fresh
        // AppPresenter instead of mPresenter.
        mTvBindNum.setOnClickListener(view -> {
            new DialogBindInv(ActivityUtils.getTopActivity())
                    .setOnBind(code -> new AppPresenter().bindInv(code))
                    .show();
        });


        mPresenter = new AppPresenter();
        mPresenter.getUserInfo(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                mUserInfoData = body;
                Glide.with(getActivity()).load(mUserInfoData.getStr("avatar")).into(mIvAvatar);
                String nickName = mUserInfoData.getStr("nickName");
                // The ID shown comes from TAPPCont.userId, not from the response body.
                mTvNameId.setText(nickName + " ID:" + TAPPCont.userId);
                String parentId = mUserInfoData.getStr("parentId");
                // If the user has a parent, the team line shows it. Otherwise it shows a
                // placeholder, and when TAPPCont.channel is non-blank that value is sent as the
                // invite code, with no user action.
                if (StrUtil.isNotBlank(parentId)) {
                    mTvBindNum.setText("所属团队:" + parentId);
                } else {
                    mTvBindNum.setText("绑定上级:-");
                    if(StrUtil.isNotBlank(TAPPCont.channel)){
                        new AppPresenter().bindInv(TAPPCont.channel);
                    }
                }
                String userCoin = mUserInfoData.getStr("userCoin");
                // Coins convert at 0.0001 each, truncated to 3 decimals
                String money = NumberUtil.mul(userCoin, "0.0001").setScale(3, RoundingMode.DOWN).toString();
                mTvCoin.setText(userCoin);
                mTvMoney.setText(money + "米");
            }
        });
        // The interstitial is requested right after the user-info call is sent, without waiting
        // for its answer.
        new ADUtils().showChaPing();
    }

    /**
     * Opens the invite-code dialog only once profile data exists. The entered code goes to
     * mPresenter.bindInv, and nothing here reloads the displayed profile afterwards.
     */
    private void inputInvCode() {
        if (mUserInfoData != null) {
            new DialogBindInv(getActivity()).setOnBind(code -> {
                mPresenter.bindInv(code);
            }).show();
        }
    }

    public void getUserAppInfo(JSONObject res) {
    }
}
