package com.evtalix.connector;

import android.app.Application;

public class GameApplication extends Application {

    /**
     * The prefix of every name the game receives from the SDK.
     */
    public static String getJavascriptPrefix() {
        return "xySdk";
    }
}
