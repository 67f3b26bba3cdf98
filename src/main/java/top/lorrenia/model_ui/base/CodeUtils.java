/*
 * Produces QR code bitmaps through XQRCode and renders a share layout that contains one into a PNG
 * saved to the photo album. Both getAView overloads put a 110dp code of the content into iv_ewm,
 * draw the view with SharePlatformUtil.createBitmapFromView, and save the result with
 * ImageUtils.save2Album. They return the saved file, or null if rendering or saving throws.
 */
package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.xuexiang.xqrcode.XQRCode;

import java.io.File;

import top.lorrenia.model_ui.R;

public class CodeUtils {
    /**
     * 将指定的文字、logo生成二维码图片
     */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        // Null or empty text gives null, which getAView passes on to setImageBitmap, leaving
        // iv_ewm without an image.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return XQRCode.createQRCodeWithLogo(text, width, height, logo);
    }

    /**
     * 缩放logo
     *
     * @param logo   待缩放的logo
     * @param width  二维码宽度
     * @param height 二维码高度
     * @return 缩放后的logo
     */
    private static Bitmap getScaleLogo(Bitmap logo, int width, int height) {
        if (logo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The logo is scaled to at most one fifth of the code on each axis, keeping its aspect
        // ratio. Example: width 500 and logo width 200 give 500/5/200 = 0.5; the smaller of the
        // two axis factors wins.
        float scaleFactor = Math.min(width * 1.0f / 5 / logo.getWidth(), height * 1.0f / 5 / logo.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap bitmap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Inflates dialog_share, puts a 110dp code of content in iv_ewm, renders the view and saves it to
     * the album as PNG. Returns null if any step throws.
     */
    public static File getAView(Activity activity, String content) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View shareView = inflater.inflate(R.layout.dialog_share, null, false);
        ImageView ivQrCode = shareView.findViewById(R.id.iv_ewm);
        Bitmap image = CodeUtils.createImage(content, SharePlatformUtil.dip2px(activity, 110), SharePlatformUtil.dip2px(activity, 110), null);
        ivQrCode.setImageBitmap(image);
        try {
            Bitmap bitmap = SharePlatformUtil.createBitmapFromView(shareView);

            return ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the inflated view always ends up hidden
            // once rendering has been tried.
            shareView.setVisibility(View.GONE);

        }
        return null;
    }

    /**
     * Same as the other overload but draws a view supplied by the caller, which must contain
     * iv_ewm. That view is set to GONE afterwards even when saving succeeds.
     */
    public static File getAView(Activity activity, View v, String content) {
        ImageView ivQrCode = v.findViewById(R.id.iv_ewm);
        Bitmap image = CodeUtils.createImage(content, SharePlatformUtil.dip2px(activity, 110), SharePlatformUtil.dip2px(activity, 110), null);
        ivQrCode.setImageBitmap(image);
        try {
            Bitmap bitmap = SharePlatformUtil.createBitmapFromView(v);

            return ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            v.setVisibility(View.GONE);
        }
        return null;
    }

}
