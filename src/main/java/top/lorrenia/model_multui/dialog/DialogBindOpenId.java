/*
 * BaseCustomDialog's constructor inflates dialog_bind_openid and calls initView, which finds the
 * code field and wires both buttons. The Bind callback is attached later through setOnBind and is
 * only read when the bind button is tapped.
 */
package top.lorrenia.model_multui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import top.lorrenia.model_multui.R;
import top.lorrenia.privacy.BaseCustomDialog;

/**
 * Asks for an openId. The trimmed text goes to the listener; the listener decides whether to
 * close the dialog.
 */
public class DialogBindOpenId extends BaseCustomDialog {
    /**
     * Set from initView during the base constructor, so it is deliberately left without an
     * initialiser.
     */
    private EditText mEdCode;
    private Bind bindListener;

    public DialogBindOpenId(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mEdCode = contentView.findViewById(R.id.edCode);
        contentView.findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvBind).setOnClickListener(v -> {
            // Without a listener, the tap is ignored and the dialog is not dismissed.
            if (bindListener != null) {
                bindListener.onBind(mEdCode.getText().toString().trim());
            }
        });
    }

    /**
     * Returns this, so it chains straight after the constructor.
     */
    public DialogBindOpenId setOnBind(Bind bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_openid;
    }

    public interface Bind {
        void onBind(String openId);
    }
}
