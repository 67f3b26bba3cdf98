/*
 * Checks CodeUtils with native graphics, so bitmaps hold real pixels for the QR decoding.
 * createImage must return a bitmap of the requested size whose code decodes back to the text, or
 * null for empty text. Both forms of getAView must save a PNG under DCIM that decodes to the same
 * URL. The form given a card draws into one inflated from dialog_share, whose iv_ewm must end up
 * 110 dp wide and the card itself GONE.
 */
package top.lorrenia.model_ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

/**
 * The share image: the QR code of a text, and the share card with its 110 dp code saved as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeUtilsTest extends AccountTest {
    private static final String URL = "https://files.example/?code=ABC234";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A PNG in the album showing the code of URL. */
    private static void assertSharePicture(File file) throws Exception {
        // The path is the failure message, so a missing or misplaced file shows what was returned.
        assertTrue(String.valueOf(file), file != null && file.getPath().contains("/DCIM/") && file.getName().endsWith(".PNG"));
        assertEquals(URL, qr(file));
    }

    @Test
    public void createImageEncodesTheTextAndNothingForEmptyText() throws Exception {
        Bitmap code = CodeUtils.createImage(URL, 300, 300, null);
        assertEquals(300, code.getWidth());
        assertEquals(URL, qr(code));
        assertNull(CodeUtils.createImage("", 300, 300, null));
    }

    @Test
    public void getAViewSavesTheShareCardInBothForms() throws Exception {
        assertSharePicture(CodeUtils.getAView(activity, URL));

        View card = View.inflate(activity, R.layout.dialog_share, null);
        assertSharePicture(CodeUtils.getAView(activity, card, URL));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap();
        // dip2px converts 110 dp with the activity's density, so the expected width follows the
        // test device's screen.
        assertEquals(SharePlatformUtil.dip2px(activity, 110), code.getWidth());
        assertEquals(View.GONE, card.getVisibility());
    }
}
