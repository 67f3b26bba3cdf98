/*
 * Opens ToCallMeActivity after appInfo has answered and checks its save button. With storage
 * granted, the picture lands in the media store. When the permission request is denied, only a
 * toast appears and the store stays empty. album counts the rows in the internal images table.
 */
package top.lorrenia.model_ui.activity;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.blankj.utilcode.util.UtilsTransActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

public class ToCallMeActivityTest extends AccountTest {
    private ToCallMeActivity a;

    @Before
    public void open() {
        waitForAppInfo();
        a = Robolectric.buildActivity(ToCallMeActivity.class).setup().get();
    }

    private static int album() {
        // try-with-resources closes the cursor once the count is read.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void showsTheContactPictureAndSavesTheImageToTheAlbum() {
        ImageView picture = a.findViewById(R.id.ivBg);
        // The save is tapped only after the picture has been drawn.
        waitFor(() -> picture.getDrawable() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.tvToSave);
        waitFor(() -> "图片已保存到本地".equals(toast()) && album() == 1);
    }

    @Test
    public void deniedStorageOnlyToasts() {
        click(a, R.id.tvToSave);
        // The request is answered through the UtilsTransActivity the click started, and -1 is
        // PackageManager.PERMISSION_DENIED for both storage permissions.
        Activity ask = Robolectric.buildActivity(UtilsTransActivity.class, started(".UtilsTransActivity")).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        waitFor(() -> "请先开启存储权限".equals(toast()));
        assertEquals(0, album());
    }
}
