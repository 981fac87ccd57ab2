/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the activity's
 * focused view; with no focused view nothing happens.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Delegates to hideKeyboard with no extra steps.
     */
    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }
}
