package com.evtalix.connector;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evtalix.connector.webview.SDKConfig;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.ys.soul.Soul;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in once, points Soul at it and resets the app's static state before
 * each test, FileProvider's cached roots among it, since each test has its own files directory.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SdkServer server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
        System.setProperty(Soul.HOST_PROPERTY, server.url());
        server.updateFile = null;
        XYSdk.userInfo = null;
        XYSdk.settings = null;
        SDKConfig.isNeedLogin = false;
        SDKConfig.isInitSDK = false;
        XYPayCenter.instance().setPaid(false);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the test's requests answer, so that none reaches the next test. */
    @After
    public void settleRequests() {
        waitFor(() -> Soul.running() == 0);
    }

    /** Runs the main looper, while background requests answer, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game as the launcher does, once the SDK's init has answered. */
    public static EgretActivity startGame() {
        EgretActivity game = Robolectric.buildActivity(EgretActivity.class).setup().get();
        waitFor(() -> sent(game, "UpdateCallbackOnUpdateStatus") != null);
        return game;
    }

    /** The game's JavaScript calls this name with this message. */
    public static void play(EgretActivity game, String name, String message) {
        game.nativeAndroid.callFromGame(name, message);
    }

    /** The names (without the prefix) the game was sent, in order. */
    public static List<String> sentNames(EgretActivity game) {
        List<String> names = new ArrayList<>();
        for (String[] call : game.nativeAndroid.sent) {
            names.add(call[0].substring(GameApplication.getJavascriptPrefix().length()));
        }
        return names;
    }

    /** The last value the game was sent under this name (without the prefix), null if none. */
    public static String sent(EgretActivity game, String name) {
        String value = null;
        for (String[] call : game.nativeAndroid.sent) {
            if (call[0].equals(GameApplication.getJavascriptPrefix() + name)) {
                value = call[1];
            }
        }
        return value;
    }

    /** Signs in through the game's login call, as the game does it. */
    public static EgretActivity startGameSignedIn() {
        EgretActivity game = startGame();
        play(game, "login", "");
        idleFor(300);
        waitFor(() -> sent(game, "LoginCallbackOnLoginSuccess") != null);
        return game;
    }
}
