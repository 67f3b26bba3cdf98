/*
 * Bottom-anchored dialog with four actions around one JSON record: binding an open ID, binding a
 * phone number, requesting a push, and copying a tagged user ID. clickId supplies that record. It
 * must run after initView, because it writes into a view bound there. It must also run before the
 * bind-ID or send buttons are tapped, since both read logId from the record. The phone action
 * stores the number in SPUtils under "userPhone", and the send action refuses to run until that
 * preference is non-blank. Network calls go through JpGamePresenter, whose callbacks update toasts
 * and labels.
 */
package top.lorrenia.model_multui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.presenter.JpGamePresenter;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.privacy.BaseCustomDialog;

public class GameSendDialog extends BaseCustomDialog {


    private TextView mTvBindPhone;
    private MiniLoadingDialog mMiniLoadingDialog;
    private TextView mTvSend;
    private TextView mTvCopy;
    private TextView mTvCurDaySend;
    /**
     * Set by clickId; read for "logId", "ksCode" and "curDaySend".
     */
    JSONObject data;

    @Override
    public int setAnim() {
        return R.style.AnimBottom;
    }

    public GameSendDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mTvBindPhone = contentView.findViewById(R.id.tvBindPhone);
        mTvSend = contentView.findViewById(R.id.tvSend);


        contentView.findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvBindOpenId).setOnClickListener(v -> {
            DialogBindOpenId bindIdDialog = new DialogBindOpenId(getContext());
            // A blank open ID is ignored and the child dialog stays open. A non-blank one starts
            // the request and closes the child dialog at once, without waiting for the result.
            bindIdDialog.setOnBind(openId -> {
                if (StrUtil.isNotBlank(openId)) {
                    JpGamePresenter presenter = new JpGamePresenter();
                    presenter.ksCode2OpenIdApp(data.getStr("logId"), openId,
                            new HttpUtil.HttpCallBackImpl() {
                                @Override
                                public void onError(String msg) {
                                    super.onError(msg);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    ToastUtils.showShort("绑定成功");
                                    // Only success closes this dialog; the error path just defers
                                    // to the base callback.
                                    dismiss();
                                }
                            });

                    bindIdDialog.dismiss();
                }
            }).show();
        });
        mTvBindPhone.setOnClickListener(v -> {
            DialogBindJustPhone phoneDialog=new DialogBindJustPhone(getContext());
            phoneDialog.setOnBind(phoneNum->{
                if (StrUtil.isNotBlank(phoneNum)) {
                    // Persisted so that the send check, which reads this preference, sees the
                    // phone as bound.
                    SPUtils.getInstance().put("userPhone",phoneNum);
                    mTvBindPhone.setText("已完成");
                    phoneDialog.dismiss();
                }


            }).show();
        });

        // One loading indicator per dialog; it is shown before each send request and dismissed in
        // both callbacks.
        mMiniLoadingDialog=new MiniLoadingDialog(getContext());
        mTvSend.setOnClickListener(v ->
        {
            // The check reads only the "userPhone" preference.
            if (StrUtil.isBlank(SPUtils.getInstance().getString("userPhone"))) {
                ToastUtils.showShort("请先绑定ID或手机号");
                return;
            }
            String logId=data.getStr("logId");
            mMiniLoadingDialog.show();
            String ksCode=data.getStr("ksCode");
            JpGamePresenter presenter=new JpGamePresenter();
            presenter.sendGame(logId, ksCode, new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    ToastUtils.showShort(msg);
                    mMiniLoadingDialog.dismiss();
                }

                @Override
                public void onSuccessBody(JSONObject body) {
                    super.onSuccessBody(body);
                    ToastUtils.showShort("推送成功");
                    mMiniLoadingDialog.dismiss();
                    mTvSend.setText("已完成");

                }
            });
        });

        mTvCopy = contentView.findViewById(R.id.tvCopy);
        mTvCurDaySend = contentView.findViewById(R.id.tvCurDaySend);
        mTvCopy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) ActivityUtils.getTopActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", "KsGame:" + TAPPCont.userId));
            ToastUtils.showShort("复制成功");
            mTvCopy.setText("已完成");
        });
    }



    @Override
    public int initLayout() {
        return R.layout.dialog_game_send;
    }

    @Override
    public int setWidth(int widthScale) {
        return super.setWidth(10);
    }

    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }



    public GameSendDialog clickId( JSONObject data) {
        this.data = data;
        // The label embeds the record's "curDaySend" value; for example, 3 produces a label
        // containing "今日3".
        mTvCurDaySend.setText("推送广告体验(今日"+ data.getStr("curDaySend") +")");
        return this;
    }

}
