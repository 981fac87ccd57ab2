/*
 * Thin wrappers over android.util.Log: debug lines go under the fixed "H5Game" tag, and info and
 * warning lines go under the caller's tag.
 */
package com.evtalix.connector.util;

import android.util.Log;

public class H5GameLog {

    private static final String TAG = "H5Game";

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, msg);
    }
}
