/*
 * Gives the game-page tests a shared harness. resetGame wipes stored session keys, the red-list
 * and question stores and the static TAPPCont fields, and swaps RxJava's computation scheduler for
 * a TestScheduler and its io scheduler for trampoline. A test then calls open to get MainActivity,
 * its web view and the object the page reaches as "android", and moves time with tick or settle.
 * It reads what was sent to the page through the Page shadow's script list, using scripts, args
 * and userInfo. stopClock restores the RxJava hooks and two server settings after each test.
 */
package top.lorrenia.model_multui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.caitigame.MainActivity;
import top.lorrenia.caitigame.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.test.AppTest;

/**
 * Base of the game page's tests: RxJava's timers run on a test clock (tick), the test plays the
 * page through the bridge registered as "android" and reads the scripts sent to the page.
 */
@Config(shadows = GamePageTest.Page.class)
public abstract class GamePageTest extends AppTest {
    /**
     * Replaced in every resetGame, so computation timers move only when a test advances this
     * clock.
     */
    protected TestScheduler clock;
    /**
     * game, web and bridge stay null until open is called.
     */
    protected MainActivity game;
    protected WebView web;
    protected AndroidInterface bridge;

    /** The web view as the page: keeps every script evaluated in it. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static, so it collects from every WebView shadow and keeps its contents until resetGame
         * clears it; copy-on-write lets a test stream it while scripts are added.
         */
        public static final List<String> scripts = new CopyOnWriteArrayList<>();

        /**
         * Recording before delegating keeps ShadowWebView's own record, such as its last evaluated
         * script, working too.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void resetGame() {
        // "wxKey" is left out of the removals below, so this wait holds once the value is stored.
        waitFor(() -> !SPUtils.getInstance().getString("wxKey").isEmpty());
        clock = new TestScheduler();
        // Every computation scheduler request returns the test clock, so timers and intervals wait
        // for tick or settle.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io-scheduled work at once on the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        CocosCallBackHelper.onStop();
        CocosCallBackHelper.canClick = true;
        SPUtils.getInstance(TAPPCont.RedList).clear();
        SPUtils.getInstance("Qus").clear();
        for (String key : new String[]{"ques", "privacyAgreed", "token", "userId", TAPPCont.channelInvTag}) {
            SPUtils.getInstance().remove(key);
        }
        TAPPCont.token = TAPPCont.userId = TAPPCont.channel = TAPPCont.clickType = "";
        Page.scripts.clear();
    }

    @After
    public void stopClock() {
        CocosCallBackHelper.onStop();
        RxJavaPlugins.reset();
        // Puts back the server settings a test may change: version code 0 and coinsPerEcpm 10.
        server().settings.versionCode = 0;
        server().settings.coinsPerEcpm = 10;
    }

    protected void open() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the web view to be the first child of the flRoot container.
        web = (WebView) ((ViewGroup) game.findViewById(R.id.flRoot)).getChildAt(0);
        bridge = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** Moves the RxJava clock on and runs what falls due on the main thread. */
    protected void tick(long ms) {
        // Advancing first lets due emissions post to the main looper, which advance(0) then
        // drains.
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        advance(0);
    }

    /** waitFor, moving the RxJava clock on a millisecond each round. */
    protected void settle(BooleanSupplier cond) {
        // The clock moves 1 ms before each check, so a 1000 ms timer needs about a thousand polls
        // to fire.
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    protected static List<String> scripts(String fn) {
        // Matching fn followed by "(" keeps out longer names, e.g. fn "getUser" does not match
        // "getUserInfo(...)".
        return Page.scripts.stream().filter(s -> s.startsWith(fn + "(")).collect(Collectors.toList());
    }

    /** The arguments of the last call of fn. */
    protected static JSONArray args(String fn) {
        List<String> calls = scripts(fn);
        String s = calls.get(calls.size() - 1);
        // Drops "fn(" and the last character and wraps the rest in brackets, e.g. fn "cb" and
        // script cb(1,"a") give [1,"a"]; throws if fn was never called.
        return JSONUtil.parseArray("[" + s.substring(fn.length() + 1, s.length() - 1) + "]");
    }

    protected static JSONObject userInfo() {
        // The first argument is itself JSON text, so it is parsed again into an object.
        return JSONUtil.parseObj(args("getUserInfo").getStr(0));
    }

    protected static int calls(String path) {
        synchronized (server().calls) {
            return (int) server().calls.stream().filter(c -> c.path.equals(path)).count();
        }
    }

    /** The latest dialog on screen showing a text that contains text. */
    protected static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Newest dialog first, skipping dismissed ones; the text "" matches any showing dialog
            // with a TextView.
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static View find(View v, String text) {
        // Depth-first, parent before children; the first TextView in that order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest toast's text (utilcode's toasts carry it in their own view). */
    protected static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** The activities started since the last call, in order. */
    protected static List<String> started() {
        List<String> out = new ArrayList<>();
        // Drains the shadow's queue, so a later call sees only later starts; inserting at the
        // front reverses the order the shadow hands them out in.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Implicit intents, which name no component, are reported by their action.
            out.add(0, i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return out;
    }
}
