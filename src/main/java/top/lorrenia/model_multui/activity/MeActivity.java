/*
 * Shows the logged-in user's profile page and links to the agreement pages, chat, income, team,
 * share and apply screens. initData wires these clicks, a logout dialog and the ads, then asks the
 * base presenter for user info. getUserAppInfo stores the result in mUserInfoData and fills in the
 * avatar, name, team line, coins and a converted balance. The share and invite-code actions do
 * nothing until mUserInfoData is set. wxPay turns a server payment object into a WeChat PayReq and
 * sends it.
 */
package top.lorrenia.model_multui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.activity.ToCallMeActivity;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.dialog.DialogBindInv;
import top.lorrenia.model_ui.dialog.DialogWarn;
import top.lorrenia.model_ui.presenter.AppPresenter;
import top.lorrenia.privacy.WebCusActivity;

public class MeActivity extends BaseActivity {
    /**
     * Created on the first wxPay call and then reused by this activity.
     */
    IWXAPI api;

    private CircleImageView mIvAvatar;
    private TextView mTvMoney;
    private TextView mTvBindNum,mTvCoin,mTvNameId;
    private TextView mTvTeamCode;
    /**
     * Stays null until getUserAppInfo runs, and several click handlers check it before acting.
     */
    private JSONObject mUserInfoData;
    @Override
    public int initLayout() {
        return R.layout.activity_me;
    }

    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.clYHXY).setOnClickListener(view -> {
            Bundle bundle=new Bundle();
            // The page URL is read from the preferences key "webYinShiUrl" each time the row is
            // tapped.
            bundle.putString("url",SPUtils.getInstance().getString("webYinShiUrl"));
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });

        findViewById(R.id.toChat).setOnClickListener(view -> {
            ActivityUtils.startActivity(ToCallMeActivity.class);
        });

        findViewById(R.id.clYSZC).setOnClickListener(view -> {
            Bundle bundle=new Bundle();
            bundle.putString("url",SPUtils.getInstance().getString("webYinShiUrl"));
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });

        findViewById(R.id.toNBill).setOnClickListener(view -> ActivityUtils.startActivity(IncomeListActivity.class));

        findViewById(R.id.ivLogout).setOnClickListener(view -> {
            new MaterialDialog.Builder(MeActivity.this)
                    .content("是否退出登录？")
                    .positiveText("是")
                    .onPositive((dialog, which) -> {
                // Only the session is dropped; the server's config (privacy page, share links)
                // stays. The in-memory token is reset as well.
                SPUtils.getInstance().remove("token");
                SPUtils.getInstance().remove("userId");
                TAPPCont.token="";
                // After the stored token and userId are removed, every open activity is closed.
                ActivityUtils.finishAllActivities();
            }).negativeText("否").show();
        });

        findViewById(R.id.ivShare).setOnClickListener(view -> ActivityUtils.startActivity(MeTeamV2Activity.class));

        findViewById(R.id.toShare2).setOnClickListener(view -> {
            //用户信息未加载时不处理
            if (mUserInfoData==null){
                return;
            }
            // A non-blank realAgentId marks the user as an agent, who may open the share list. Any
            // other user gets a warning dialog.
            String realAgentId=mUserInfoData.getStr("realAgentId");
            if (StrUtil.isNotBlank(realAgentId)){
                ActivityUtils.startActivity(ShareInfoListActivity.class);
            }else {
               new DialogWarn(MeActivity.this)
                       .bindErr("请先联系客服升级为代理")
                       .show();
            }
        });

        findViewById(R.id.toTeam).setOnClickListener(view ->{
            ActivityUtils.startActivity(MeTeamV2Activity.class);
        });

        findViewById(R.id.ivToApply).setOnClickListener(view -> {
            ActivityUtils.startActivity(MeToApplyActivity.class);
        });

        mTvTeamCode=findViewById(R.id.tvTeamCode);
        // Tapping the team code and tapping the input icon both open the same invitation-code
        // dialog.
        findViewById(R.id.tvTeamCode).setOnClickListener(view -> {
            inputInvCode();
        });
        findViewById(R.id.ivInputCode).setOnClickListener(view -> {
            inputInvCode();
        });

        ViewGroup flAd=findViewById(R.id.flAd);
        new ADUtils().showBanner(flAd);

        mIvAvatar=findViewById(R.id.ivAvatar);
        mTvNameId=findViewById(R.id.tvNameId);
        mTvCoin=findViewById(R.id.tvCanBalance);
        mTvMoney =findViewById(R.id.totalBalance);
        mTvBindNum =findViewById(R.id.tvBindNum);
        TextView tvBindName =findViewById(R.id.tvBindName);

        mTvBindNum.setOnClickListener(view -> {
            // The dialog uses the top activity as its context, and the entered text is bound
            // through a new AppPresenter instead of mPresenter.
            new DialogBindInv(ActivityUtils.getTopActivity())
                    .setOnBind(bindInvText -> {
                        new AppPresenter().bindInv(bindInvText);
            }).show();
        });

        // The user-info request is made only after every view above is bound, so getUserAppInfo
        // can fill them in.
        mPresenter.getUserInfo();
        new ADUtils().showChaPing();
    }

    @Override
    public void getUserAppInfo(JSONObject data) {
        super.getUserAppInfo(data);
        mUserInfoData=data;
        Glide.with(MeActivity.this).load(mUserInfoData.getStr("avatar")).into(mIvAvatar);
        String name=mUserInfoData.getStr("nickName");
        mTvNameId.setText(name);
        String parentId=mUserInfoData.getStr("parentId");
        // A non-blank parentId means a parent is already bound, and it is shown as the team.
        // Otherwise a placeholder is shown.
        if (StrUtil.isNotBlank(parentId)){
            mTvBindNum.setText("所属团队:"+parentId);
        }else {
            mTvBindNum.setText("绑定上级:-");
            // If there is no parent but a channel is known, the channel is bound as the parent
            // automatically without asking the user.
            if (StrUtil.isNotBlank(TAPPCont.channel)){
                //自动绑定上级
                new AppPresenter().bindInv(TAPPCont.channel);
            }
        }
        String userCoin=mUserInfoData.getStr("userCoin");
        // Coins are multiplied by 0.0001 and cut, not rounded, to three decimals. For example,
        // 12345 coins gives 1.2345, which is shown as 1.234.
        String nowCash=NumberUtil.mul(userCoin,"0.0001").setScale(3,RoundingMode.DOWN).toString();
        mTvCoin.setText(userCoin);
        mTvMoney.setText(nowCash+"米");
    }

    public void wxPay(JSONObject data){
        String appId=data.getStr("appid");
        // The API object keeps the appid of the first call, while registerApp is called with the
        // current appid every time.
        if (api==null){
            api=WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(),appId,true);
        }
        api.registerApp(appId);

        // Each PayReq field is copied from the server's payment object under its lower-case key,
        // such as partnerid, prepayid, noncestr, timestamp and sign.
        PayReq request =new PayReq();
        request.appId= appId;
        request.partnerId= data.getStr("partnerid");
        request.prepayId=data.getStr("prepayid");
        request.packageValue=data.getStr("package");
        request.nonceStr= data.getStr("noncestr");
        request.timeStamp=data.getStr("timestamp");
        request.sign=data.getStr("sign");
        api.sendReq(request);
    }

    private void inputInvCode(){
        // Before user info has loaded, a tap does nothing; afterwards the entered code goes to
        // mPresenter.bindInv.
        if (mUserInfoData!=null){
          //填写邀请码
            new DialogBindInv(MeActivity.this)
                    .setOnBind(bindInvText -> {
                mPresenter.bindInv(bindInvText);
            })
                    .show();
        }

    }

}
