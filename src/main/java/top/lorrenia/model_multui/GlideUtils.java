package top.lorrenia.model_multui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide, plus the inline base64 images the captcha uses.
 */
public class GlideUtils {

    private static final String DATA_PNG = "data:image/png;base64,";

    public static GlideUtils init() {
        return new GlideUtils();
    }

    /**
     * Loads a URL, or decodes a "data:image/png;base64," URL straight into a Bitmap.
     */
    public void bindPic(ImageView imageView, String url) {
        if (url != null && url.startsWith(DATA_PNG)) {
            byte[] bytes = Base64.decode(url.substring(DATA_PNG.length()), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Drops any pending load first, so it can't replace the decoded image later.
            Glide.with(imageView).clear(imageView);
            imageView.setImageBitmap(bitmap);
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Like bindPic, with the default avatar for a blank URL and while loading or after a failure.
     */
    public void bindPicNullAvatar(ImageView imageView, String url) {
        if (StrUtil.isBlank(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.default_head_new);
            return;
        }
        Glide.with(imageView).load(url)
                .placeholder(R.drawable.default_head_new)
                .error(R.drawable.default_head_new)
                .into(imageView);
    }
}
