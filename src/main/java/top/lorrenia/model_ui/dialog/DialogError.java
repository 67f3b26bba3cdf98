/*
 * Dialog that shows an error text with one button that dismisses it. When its window detaches,
 * every activity is finished.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogError extends BaseCustomDialog {
    private TextView mTvBindText;

    public DialogError(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initView(View contentView) {
        mTvBindText = contentView.findViewById(R.id.tvBindText);
        contentView.findViewById(R.id.tvBind)
                .setOnClickListener(view -> {
                    dismiss();
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs on any detach, not only after the button is tapped, so however the dialog
        // leaves the window, all activities are finished.
        ActivityUtils.finishAllActivities();
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_error;
    }

    /**
     * Needs initView to have run so that mTvBindText is set. Returns this for chaining.
     */
    public DialogError bindErr(String error) {
        mTvBindText.setText(error);
        return this;
    }

    @Override
    public boolean setCanClose() {
        return false;
    }
}
