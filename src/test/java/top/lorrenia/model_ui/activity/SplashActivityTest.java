/*
 * Opens SplashActivity after appInfo has answered and checks that the splash ad is drawn into
 * fRoot and that tapping its close control finishes the screen. It then clears the splash
 * placement id, so a second screen gets no fill and finishes on its own.
 */
package top.lorrenia.model_ui.activity;

import android.view.View;
import android.widget.TextView;

import com.example.model_toponad.ToponConf;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.AdTest;

/** The splash screen shows the splash ad in fRoot and closes when it is dismissed or has no fill. */
public class SplashActivityTest extends AdTest {
    @Test
    public void closesWhenAdDismissedOrWithoutFill() {
        appInfoAnswered();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The queued ad load runs before the view is read.
        advance(0);
        View root = splash.findViewById(R.id.fRoot);
        assertEquals("开屏广告\nkaiping-standin", find(root, TextView.class, null).getText().toString());
        assertFalse(splash.isFinishing());
        find(root, TextView.class, "关闭").performClick();
        assertTrue(splash.isFinishing());
        ToponConf.toponKaiPing = "";
        SplashActivity empty = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(0);
        assertTrue(empty.isFinishing());
    }
}
