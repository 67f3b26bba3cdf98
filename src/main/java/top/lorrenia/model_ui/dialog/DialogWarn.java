package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

/**
 * A message with one button. It shares dialog_error's layout (tvBindText, tvBind) with DialogError,
 * but closing it only dismisses it.
 */
public class DialogWarn extends BaseCustomDialog {
    private TextView mTvBindText;
    private View mContentView;

    public DialogWarn(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mContentView = contentView;
        mTvBindText = contentView.findViewById(R.id.tvBindText);
        contentView.findViewById(R.id.tvBind).setOnClickListener(view -> dismiss());
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_error;
    }

    public DialogWarn bindErr(String error) {
        mTvBindText.setText(error);
        return this;
    }

    /**
     * Shows the dialog with the given view's click replaced by the listener, which then decides
     * whether to dismiss.
     */
    public void show(int viewId, View.OnClickListener listener) {
        mContentView.findViewById(viewId).setOnClickListener(listener);
        show();
    }
}
