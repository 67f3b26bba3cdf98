package top.lorrenia.model_multui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;

/**
 * Shared setup of the tab home, game list, chat, video and offer-wall tests: the app's config has
 * arrived, no interstitial is pending, no channel, no session, and FragmentFactory builds anew.
 */
public abstract class TabHomeTestBase extends AppTest {

    @Before
    public void readyApp() throws Exception {
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
        // utilcode binds itself to the first test's application (its provider is not created
        // here); bind it to this one, and close the screens of earlier tests in its list.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        for (android.app.Activity old : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            old.finish();
        }
        TAPPCont.chaPingShow = false;
        TAPPCont.channel = "";
        // SPUtils keeps its store across tests: a session of an earlier test would come back.
        SPUtils.getInstance().remove("token");
        SPUtils.getInstance().remove("userId");
        SPUtils.getInstance().remove("userPhone");
        TAPPCont.token = "";
        TAPPCont.userId = "";
        java.lang.reflect.Field factory = FragmentFactory.class.getDeclaredField("mFactory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** All text shown under the view, joined. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The latest showing dialog whose text holds the words, or null. */
    protected static Dialog shown(String words) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
                return d;
            }
        }
        return null;
    }

    /** The latest showing dialog of the type, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The first view under root showing exactly the text. */
    protected static View withText(View root, String words) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(words)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Text of the latest toast (ToastUtils shows its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? text(toast.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
    }

    /** The row view at the position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drops the screens started so far. */
    protected static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Clicks the view and checks that it starts the screen. */
    protected static void opens(View view, Class<?> screen) {
        clearStarted();
        view.performClick();
        waitFor(() -> true);
        boolean found = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            ComponentName c = i.getComponent();
            found |= c != null && c.getClassName().equals(screen.getName());
        }
        assertTrue(screen.getSimpleName() + " not started", found);
    }
}
