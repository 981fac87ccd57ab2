package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTML5 engine view (a host program, not rebuilt). It runs no game: it keeps the
 * names the app registers, lets a caller play the game's part through callFromGame, and keeps and
 * logs every name and value the app sends to the game.
 */
public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";

    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** Every {name, value} the app sent to the game, in order. */
    public final List<String[]> sent = new ArrayList<>();
    public String gameUrl;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public boolean hasExternalInterface(String name) {
        return interfaces.containsKey(name);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(TAG, name + " <- " + value);
        sent.add(new String[]{name, value});
    }

    /** The game calls a registered name with its message, as its JavaScript would. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            throw new IllegalArgumentException("no external interface " + name);
        }
        nativeInterface.callback(message);
    }
}
