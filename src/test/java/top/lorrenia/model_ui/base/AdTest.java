package top.lorrenia.model_ui.base;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.example.model_toponad.R;
import com.example.model_toponad.ToponConf;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import top.lorrenia.model_ui.activity.BaseStartChaPingActivity;
import top.lorrenia.test.AppTest;

/** Base of the start and ad tests: RxJava timers on a clock moved by tick(), ad state reset. */
public abstract class AdTest extends AppTest {
    private TestScheduler clock;
    protected ApiServer.User user;

    /** A screen on BaseStartChaPingActivity whose layout holds an adView with a self-render view. */
    public static class Host extends BaseStartChaPingActivity {
        @Override
        public int initLayout() {
            return 0;
        }

        @Override
        protected View initRootView() {
            LinearLayout self = new LinearLayout(this);
            self.setId(R.id.native_selfrender_view);
            for (int id : new int[]{R.id.tvTitle, R.id.tvText}) {
                TextView tv = new TextView(this);
                tv.setId(id);
                self.addView(tv);
            }
            ATNativeAdView adView = new ATNativeAdView(this);
            adView.setId(R.id.adView);
            adView.addView(self);
            LinearLayout root = new LinearLayout(this);
            root.addView(adView);
            return root;
        }

        @Override
        public void initData() {
        }
    }

    /** The app's start runs on this test's clock, so nothing is let to land first. */
    @Before
    @Override
    public void freshApp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Before
    public void resetAds() {
        Schedulers.shutdown(); // drops real timers that earlier tests left running
        Schedulers.start();
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SPUtils.getInstance().clear();
        server().calls.clear();
        TAPPCont.chaPingShow = false;
        TAPPCont.mRedpacketBig = null;
        ToponConf.mRewardVideoAd = null;
        ATSDK.standInEcpm = 1.0;
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /** Waits for the app start's appInfo answer (keys and placement ids stored). */
    protected static void appInfoAnswered() {
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
    }

    /** A logged-in user with the app started, on a Host screen. */
    protected Host host() {
        user = logIn(0);
        appInfoAnswered();
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Moves the RxJava clock on by ms and runs what falls due on the main thread. */
    protected void tick(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        advance(0);
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : find(toast.getView(), TextView.class, null).getText().toString();
    }

    /** The first view of the type under root, with the given text if text is not null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's first text, e.g. an ad page's label. */
    protected static String text(Dialog dialog) {
        TextView first = dialog == null ? null : find(dialog.getWindow().getDecorView(), TextView.class, null);
        return first == null ? "" : first.getText().toString();
    }

    /** Taps the control with this text ("关闭" on an ad page) in the dialog shown last. */
    protected static void tap(String text) {
        find(latestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
        advance(0);
    }

    protected static int count(String path) {
        synchronized (server().calls) {
            return (int) server().calls.stream().filter(c -> c.path.equals(path)).count();
        }
    }
}
