/*
 * Shows the contact screen: the picture whose address is stored under "sharePic" fills the
 * background, and a button saves a picture to the phone's album. Saving first asks for storage
 * permission. When granted, a background task starts a Glide load, and the album is written once
 * the bitmap arrives. The screen also sets its title and pads the toolbar under the status bar.
 */
package top.lorrenia.model_ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import top.lorrenia.model_ui.R;

public class ToCallMeActivity extends BaseActivity {
    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        // Nothing is saved unless storage permission is granted; onGranted and onDenied are the
        // only two outcomes handled.
        findViewById(R.id.tvToSave).setOnClickListener(v -> PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // doInBackground returns as soon as the Glide load is started, not when the image
                // has been saved.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        ToastUtils.showShort("图片保存中...");
                        // The saved image is always the bundled callme drawable, not the sharePic
                        // shown on screen. The bitmap arrives later in onResourceReady, which
                        // tells of the save only once save2Album has written it.
                        Glide.with(ActivityUtils.getTopActivity()).asBitmap().load(R.drawable.callme).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // save2Album returns null when writing fails, so the success toast
                                // appears only after a real save.
                                if (ImageUtils.save2Album(resource, Bitmap.CompressFormat.PNG) != null)
                                    ToastUtils.showShort("图片已保存到本地");
                            }
                        });
                        return 1;
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });

            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请先开启存储权限");
            }
        }).request());
        // The background picture's address comes from the stored "sharePic" value and is loaded by
        // Glide.
        ImageView ivBg = findViewById(R.id.ivBg);
        String sharePic = SPUtils.getInstance().getString("sharePic");
        Glide.with(this).load(sharePic).into(ivBg);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_tocallme;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar offsets the toolbar so it sits below the status bar on the immersive screen.
        mImmersionBar.titleBar(R.id.toolBar).init();
    }

    @Override
    public String toolTitle() {
        // Title shown in the toolbar.
        return "联系客服";
    }
}
