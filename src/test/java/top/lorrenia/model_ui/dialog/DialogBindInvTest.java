/*
 * Checks DialogBindInv: a blank code only toasts and keeps the dialog open, back is ignored while
 * it shows, and a code reaches the onBind callback exactly as typed, spaces included, before the
 * dialog closes.
 */
package top.lorrenia.model_ui.dialog;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

public class DialogBindInvTest extends AccountTest {
    @Test
    public void blankStaysBackIsIgnoredACodeGoesOnUntrimmed() {
        StringBuilder got = new StringBuilder();
        // got collects what onBind receives, so the untrimmed value can be compared.
        DialogBindInv d = new DialogBindInv(Robolectric.buildActivity(Activity.class).setup().get()).setOnBind(got::append);
        d.show();
        fill(d, R.id.tvBind, R.id.edName, "  ");
        assertEquals("请输入团队邀请码", toast());
        d.onBackPressed();
        assertTrue(d.isShowing());
        fill(d, R.id.tvBind, R.id.edName, " AB12 ");
        assertEquals(" AB12 ", got.toString());
        assertFalse(d.isShowing());
    }
}
