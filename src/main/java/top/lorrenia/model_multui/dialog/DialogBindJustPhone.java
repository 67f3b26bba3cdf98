/*
 * The base constructor inflates dialog_bind_phone_new and then calls initView, which looks up the
 * phone field and wires the close and bind buttons. setOnBind supplies the callback afterwards.
 */
package top.lorrenia.model_multui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import top.lorrenia.model_multui.R;
import top.lorrenia.privacy.BaseCustomDialog;

/**
 * Asks for a phone number only. The trimmed number goes to the listener; the listener decides
 * whether to close the dialog.
 */
public class DialogBindJustPhone extends BaseCustomDialog {
    /**
     * Assigned in initView, which runs inside the base constructor, so it has no initialiser that
     * could overwrite it.
     */
    private EditText mEdPhone;
    private Bind bindListener;

    public DialogBindJustPhone(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mEdPhone = contentView.findViewById(R.id.edPhone);
        contentView.findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
        // The listener is read on each tap, so setOnBind may come after construction. With no
        // listener, a tap does nothing and the dialog stays open.
        contentView.findViewById(R.id.tvBind).setOnClickListener(v -> {
            if (bindListener != null) {
                // An empty field passes an empty string, because no check is made here.
                bindListener.onBind(mEdPhone.getText().toString().trim());
            }
        });
    }

    public DialogBindJustPhone setOnBind(Bind bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_phone_new;
    }

    public interface Bind {
        void onBind(String phone);
    }
}
