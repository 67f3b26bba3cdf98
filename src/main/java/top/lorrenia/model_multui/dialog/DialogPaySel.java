/*
 * Bottom-anchored dialog that offers two payment choices as image buttons. Tapping one swaps the
 * two check images, reports "ali" or "wx" through the SureSelListener and closes the dialog. The
 * listener is called without a null check, so setSureSelListener must be called before the dialog
 * can be tapped.
 */
package top.lorrenia.model_multui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;

import top.lorrenia.model_multui.R;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogPaySel extends BaseCustomDialog {


    public interface SureSelListener {
        void onSure(String type);
    }

    SureSelListener sureListener;

    public DialogPaySel(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        ImageView cbAli=contentView.findViewById(R.id.cbAli);
        ImageView cbWx=contentView.findViewById(R.id.cbWx);

        // Ali gets the unchecked image and Wx gets the "trans" variant. The Wx handler does the
        // reverse, so after any tap the two images differ.
        cbAli.setOnClickListener(v -> {
            cbAli.setImageResource(R.drawable.ic_common_unchecked);
            cbWx.setImageResource(R.drawable.ic_common_unchecked_trans);
            sureListener.onSure("ali");
            dismiss();
        });
        cbWx.setOnClickListener(v -> {
            cbAli.setImageResource(R.drawable.ic_common_unchecked_trans);
            cbWx.setImageResource(R.drawable.ic_common_unchecked);
            sureListener.onSure("wx");
            dismiss();

        });

    }

    public DialogPaySel setSureSelListener(SureSelListener sureSelListener) {
        this.sureListener = sureSelListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_paysel;
    }

    @Override
    public int setWidth(int widthScale) {
        return super.setWidth(10);
    }

    @Override
    public int setHeight() {
        // 30 percent of the screen height; for example, 2000 px gives 600.
        return (int) (ScreenUtils.getScreenHeight() * 0.3f);
    }

    @Override
    public int setAnim() {
        return top.lorrenia.model_privacy.R.style.AnimBottom;
    }


    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }

}
