package top.lorrenia.test;

import android.os.Looper;

import apiserver.ApiServer;
import apiserver.TestServer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import top.lorrenia.model_ui.base.TAPPCont;

/**
 * Base of the app's tests: the app under Robolectric against the stand-in API server.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Lets the answers to the previous test's requests land first, then points utilcode at this
     * test's application, as its file provider does on a device.
     */
    @Before
    public void freshApp() {
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        Utils.init(RuntimeEnvironment.getApplication());
    }

    protected static ApiServer server() {
        return TestServer.get();
    }

    /** Runs the main looper, letting background work go on, until cond holds (10 s at most). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the app's clock on by ms, running what falls due. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Stores a session the way the login screens do. */
    protected static ApiServer.User logIn(long coins) {
        ApiServer.User user = server().createUser(coins);
        SPUtils.getInstance().put("userId", user.userId);
        SPUtils.getInstance().put("token", user.token);
        TAPPCont.userId = user.userId;
        TAPPCont.token = user.token;
        return user;
    }
}
