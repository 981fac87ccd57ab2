package com.evtalix.connector;

import com.ys.soul.Soul;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, kept out of the normal test run: starts the game shell against the server stand-in
 * and plays the game's part with the calls given as -Dcalls='name=message;name=message'. Prints
 * every name and value the game was sent.
 */
public class GameStart extends AppTestBase {

    @Test
    public void start() {
        EgretActivity game = Robolectric.buildActivity(EgretActivity.class).setup().get();
        settle();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isEmpty()) {
                int eq = call.indexOf('=');
                play(game, eq < 0 ? call : call.substring(0, eq), eq < 0 ? "" : call.substring(eq + 1));
                settle();
            }
        }
        for (String[] sent : game.nativeAndroid.sent) {
            System.out.println(sent[0] + " = " + sent[1]);
        }
    }

    /** Runs the main looper past the login delay and until the requests have answered. */
    private static void settle() {
        idleFor(300);
        waitFor(() -> Soul.running() == 0);
    }
}
