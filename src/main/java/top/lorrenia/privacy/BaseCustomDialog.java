package top.lorrenia.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

import top.lorrenia.model_privacy.R;

/**
 * Base of the app's dialogs. It builds itself in the constructor: the layout from initLayout is
 * inflated, set as the content and handed to initView, so a subclass can use its views right after
 * construction. Field initialisers of a subclass run after this constructor, so views found in
 * initView must go into fields declared without an initialiser.
 */
public abstract class BaseCustomDialog extends Dialog {

    /**
     * The activity behind the given context, or null when the context wraps none.
     */
    protected Activity mActivity;

    public BaseCustomDialog(Context context) {
        super(context, R.style.dialog_custom);
        mActivity = findActivity(context);
        View view = View.inflate(context, initLayout(), null);
        setContentView(view);
        setCancelable(setCanClose());
        setCanceledOnTouchOutside(setCanClose());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(setGravity());
            if (setAnim() != 0) {
                window.setWindowAnimations(setAnim());
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = setWidth(8);
            params.height = setHeight();
            window.setAttributes(params);
        }
        initView(view);
    }

    private static Activity findActivity(Context context) {
        // A dialog's own context is a theme wrapper around the activity, so unwrap until one is
        // found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected abstract void initView(View view);

    public int initLayout() {
        return 0;
    }

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    public boolean setCanClose() {
        return true;
    }

    public int setGravity() {
        return Gravity.CENTER;
    }

    /**
     * Window animation style; 0 keeps the theme's.
     */
    public int setAnim() {
        return 0;
    }

    /**
     * Width in tenths of the screen width, e.g. 8 on a 1080 px screen gives 864 px.
     */
    public int setWidth(int width) {
        return ScreenUtils.getScreenWidth() * width / 10;
    }

    public int setHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
