package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.R;
import top.lorrenia.test.AppTest;

/**
 * The share image: the QR code of a text, and the share card with its 110 dp code saved as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeUtilsTest extends AppTest {
    private static final String URL = "https://files.example/?code=ABC234";
    private Activity activity;

    /**
     * The album: Android R+ takes an inserted image's MIME type from its name, while Robolectric's
     * fake media store refuses utilcode's "image/*"; this hands the fake the insert without it.
     */
    public static class AlbumStore extends ContentProvider {
        private final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if ("image/*".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
                values.remove(MediaStore.MediaColumns.MIME_TYPE);
            }
            return store.insert(uri, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return store.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return store.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AlbumStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** A PNG in the album showing the code of URL. */
    private static void assertSharePicture(File file) throws Exception {
        assertTrue(String.valueOf(file), file != null && file.getPath().contains("/DCIM/") && file.getName().endsWith(".PNG"));
        assertEquals(URL, decode(BitmapFactory.decodeFile(file.getPath())));
    }

    @Test
    public void createImageEncodesTheTextAndNothingForEmptyText() throws Exception {
        Bitmap code = CodeUtils.createImage(URL, 300, 300, null);
        assertEquals(300, code.getWidth());
        assertEquals(URL, decode(code));
        assertNull(CodeUtils.createImage("", 300, 300, null));
    }

    @Test
    public void getAViewSavesTheShareCardInBothForms() throws Exception {
        assertSharePicture(CodeUtils.getAView(activity, URL));

        View card = View.inflate(activity, R.layout.dialog_share, null);
        assertSharePicture(CodeUtils.getAView(activity, card, URL));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap();
        assertEquals(SharePlatformUtil.dip2px(activity, 110), code.getWidth());
        assertEquals(View.GONE, card.getVisibility());
    }
}
