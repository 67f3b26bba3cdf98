/*
 * Shows DialogErrorLoad on an AdTest host and checks its rate text, the once-a-second countdown on
 * its button that closes the dialog when it runs out, and the counters it writes back on closing.
 */
package top.lorrenia.model_ui.dialog;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.AdTest;

/** The click-rate warning: its text, its countdown and the counters it lowers when it closes. */
public class DialogErrorLoadTest extends AdTest {
    private static String text(DialogErrorLoad dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRateCountsDownAndLowersCounters() {
        Host host = host();
        DialogErrorLoad dialog = new DialogErrorLoad(host);
        assertTrue(text(dialog, R.id.tvBindText).contains("点击率大于30%"));
        SPUtils.getInstance().put("downloadCount", 2);
        SPUtils.getInstance().put("showCount", 0);
        dialog.show();
        tick(1000);
        // One second after show the button reads 10, nine seconds later it reads 1, and one more
        // second closes the dialog: eleven seconds in all.
        assertEquals("知道了（10）秒", text(dialog, R.id.tvBind));
        tick(9000);
        assertEquals("知道了（1）秒", text(dialog, R.id.tvBind));
        assertTrue(dialog.isShowing());
        tick(1000);
        assertFalse(dialog.isShowing());
        // Closing drops downloadCount from 2 to 1, while showCount stays at 0.
        assertEquals(1, SPUtils.getInstance().getInt("downloadCount"));
        assertEquals(0, SPUtils.getInstance().getInt("showCount"));
        SPUtils.getInstance().remove("clickAdCheckRate");
        // With clickAdCheckRate removed a new dialog shows a 100% rate, so the rate is read when
        // the dialog is built.
        assertTrue(text(new DialogErrorLoad(host), R.id.tvBindText).contains("点击率大于100%"));
    }
}
