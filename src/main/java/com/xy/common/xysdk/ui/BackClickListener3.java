package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen.
 */
class BackClickListener3 implements View.OnClickListener {

    private final Activity activity;

    BackClickListener3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
