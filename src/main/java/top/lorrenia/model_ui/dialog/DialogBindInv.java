/*
 * Dialog that asks for a team invite code and passes it to a Bind callback. Tapping the bind
 * button reads the mEdName field, turns blank input away with a toast, and otherwise calls onBind
 * and dismisses.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ToastUtils;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogBindInv extends BaseCustomDialog {
    private EditText mEdName;
    private EditText mEdNumber;

    public DialogBindInv(Context context) {
        super(context);
    }


    @Override
    protected void initView(View contentView) {
        mEdName = contentView.findViewById(R.id.edName);
        mEdNumber = contentView.findViewById(R.id.edNumber);
        contentView.findViewById(R.id.tvBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnBind has supplied a listener, the tap does nothing at all, not even
                // validation, and the dialog stays open. setCanClose also returns false and back
                // press is ignored, so set the listener before showing the dialog.
                if (null != bindListener) {
                    String invCode = mEdName.getText().toString();
                    // isBlank rejects empty input and input that is only whitespace, so neither
                    // reaches onBind.
                    if (StrUtil.isBlank(invCode)) {
                        ToastUtils.showShort("请输入团队邀请码");
                        return;
                    }
                    bindListener.onBind(invCode);
                    dismiss();
                }
            }
        });
    }

    Bind bindListener;

    /**
     * Returns this so the call can be chained with show.
     */
    public DialogBindInv setOnBind(Bind bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_inv;
    }

    @Override
    public boolean setCanClose() {
        return false;
    }

    // Back press is ignored so the dialog can only be closed by binding.
    @Override
    public void onBackPressed() {
    }

    public interface Bind {
        void onBind(String invCode);
    }
}
