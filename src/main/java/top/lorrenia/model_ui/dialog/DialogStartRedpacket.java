package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.view.View;

import top.lorrenia.model_ui.R;
import top.lorrenia.privacy.BaseCustomDialog;

/**
 * Red packet that opens a rewarded ad. setStart reports onStart (the caller preloads the ad there);
 * tapping ivBtnGet reports onClick and closes the dialog; ivClose only closes it.
 */
public class DialogStartRedpacket extends BaseCustomDialog {

    public DialogStartRedpacket(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.ivBtnGet).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClick();
            }
            dismiss();
        });
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_start_redpacket;
    }

    public interface ClickCallBack {
        void onStart();

        void onClick();
    }

    ClickCallBack callBack;

    public DialogStartRedpacket setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * onStart fires immediately, so setCallBack must be called before this.
     */
    public DialogStartRedpacket setStart() {
        if (callBack != null) {
            callBack.onStart();
        }
        return this;
    }
}
