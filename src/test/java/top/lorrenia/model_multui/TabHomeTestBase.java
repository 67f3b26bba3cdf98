package top.lorrenia.model_multui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;

/** Setup and helpers of the tab home, chat, video, dialog and offer-wall tests. */
public abstract class TabHomeTestBase extends AppTest {

    @Before
    public void readyApp() throws Exception {
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
        // close the screens earlier tests left in utilcode's list
        ActivityUtils.getActivityList().forEach(Activity::finish);
        // SPUtils keeps its store across tests: drop an earlier test's session.
        for (String key : new String[]{"token", "userId", "userPhone"}) {
            SPUtils.getInstance().remove(key);
        }
        TAPPCont.token = TAPPCont.userId = TAPPCont.channel = "";
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).clearPrimaryClip();
        TAPPCont.chaPingShow = false;
        Field factory = FragmentFactory.class.getDeclaredField("mFactory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** The texts under the view, each followed by "|". */
    protected static String text(View view) {
        String out = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += text(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /** The latest showing dialog of the type whose text holds the words, or null. */
    protected static <T extends Dialog> T shown(Class<T> type, String words) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            if (type.isInstance(d) && d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
                return type.cast(d);
            }
        }
        return null;
    }

    protected static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? text(view).replace("|", "") : ShadowToast.getTextOfLatestToast();
    }

    /** The row at the position, laid out. */
    protected static View row(RecyclerView list, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, exactly), View.MeasureSpec.makeMeasureSpec(1280, exactly));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper for 300 ms, so that answers already sent arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Whether a screen of the class was started since the last call. */
    protected static boolean started(Class<?> screen) {
        boolean found = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    protected static void opens(View view, Class<?> screen) {
        started(Object.class);
        view.performClick();
        waitFor(() -> true);
        assertTrue(screen.getSimpleName() + " not started", started(screen));
    }
}
