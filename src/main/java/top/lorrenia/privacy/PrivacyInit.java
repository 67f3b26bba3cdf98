package top.lorrenia.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import top.lorrenia.model_privacy.R;

/**
 * The privacy-consent step before a guest's login. The consent is asked once and remembered;
 * declining runs nothing.
 */
public class PrivacyInit {

    /**
     * The privacy page: set by UpGameApp from the server's config; until then the value an earlier
     * run stored under "webYinShiUrl".
     */
    public static String webYinShiUrl = SPUtils.getInstance().getString("webYinShiUrl");

    private static final String KEY_AGREED = "privacyAgreed";

    public void init(AgreeListener listener) {
        if (SPUtils.getInstance().getBoolean(KEY_AGREED)) {
            listener.onAgree();
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        BaseCustomDialog dialog = new BaseCustomDialog(activity) {
            @Override
            protected void initView(View view) {
            }

            @Override
            public int initLayout() {
                return R.layout.dialog_yinshi;
            }

            @Override
            public boolean setCanClose() {
                return false;
            }
        };
        // The text opens the privacy page; the dialog stays until one of the buttons is tapped.
        dialog.findViewById(R.id.tvContent).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", webYinShiUrl);
            ActivityUtils.startActivity(bundle, WebCusActivity.class);
        });
        dialog.findViewById(R.id.tvSure).setOnClickListener(v -> {
            SPUtils.getInstance().put(KEY_AGREED, true);
            dialog.dismiss();
            listener.onAgree();
        });
        dialog.findViewById(R.id.tvClose).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public interface AgreeListener {
        void onAgree();
    }
}
