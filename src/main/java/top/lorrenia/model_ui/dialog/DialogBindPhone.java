/*
 * The base constructor inflates dialog_bind_phone and runs initView, which finds both fields and
 * wires the close icon and the bind button. setOnBind attaches the callback afterwards, and only
 * the bind click reads it after validating the input.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ToastUtils;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

/**
 * Asks for a name and a phone number. Blank input shows a toast and keeps the dialog open;
 * otherwise the trimmed values go to the listener and the dialog closes.
 */
public class DialogBindPhone extends BaseCustomDialog {
    /**
     * Both fields are filled in initView during the base constructor, so neither has an
     * initialiser.
     */
    private EditText mEdName;
    private EditText mEdPhone;

    public DialogBindPhone(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mEdName = contentView.findViewById(R.id.edName);
        mEdPhone = contentView.findViewById(R.id.edPhone);
        contentView.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvBind).setOnClickListener(v -> {
            String name = mEdName.getText().toString().trim();
            String phone = mEdPhone.getText().toString().trim();
            // The name is checked first, so when both fields are blank only the name toast
            // appears.
            if (StrUtil.isBlank(name)) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            if (StrUtil.isBlank(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            // Without a listener, the validated values are dropped but the dialog still closes.
            if (bindListener != null) {
                bindListener.onBind(name, phone);
            }
            dismiss();
        });
    }

    /**
     * Null until setOnBind runs. Because it is read at tap time, setting it after construction is
     * enough.
     */
    Bind bindListener;

    public DialogBindPhone setOnBind(Bind bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_phone;
    }

    public interface Bind {
        void onBind(String name, String phone);
    }
}
