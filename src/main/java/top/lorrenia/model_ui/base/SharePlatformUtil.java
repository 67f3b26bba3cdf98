/*
 * Static helpers for sharing images: converting dp to pixels, drawing a view into a bitmap, and
 * passing image files to the system share sheet. createBitmapFromView does its own measure and
 * layout when the view has no size, so a detached view can still be drawn. shareImages converts
 * files to content URIs and picks a single or multiple send.
 */
package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePlatformUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Draws the view into a new bitmap. A view that was never laid out (inflated without a parent)
     * is first measured at most as wide as the screen, with its natural height.
     */
    public static Bitmap createBitmapFromView(View v) {
        // A zero width or height means no layout pass has run. A view that already has a size is
        // drawn as it is.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
            v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout assigns the measured size, so getWidth and getHeight below return it.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // If the size is still zero after measuring, Bitmap.createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the system share sheet for the images, shared through utilcode's file provider.
     */
    public static void shareImages(Context context, List<File> files) {
        if (files == null || files.isEmpty()) {
            ToastUtils.showShort("分享图片生成失败");
            return;
        }
        Intent intent;
        // One file is sent as a single EXTRA_STREAM URI; two or more go as a URI list with
        // ACTION_SEND_MULTIPLE.
        if (files.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(files.get(0)));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                uris.add(UriUtils.file2Uri(file));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        // Lets the receiving app read the content URIs without holding file permissions of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
