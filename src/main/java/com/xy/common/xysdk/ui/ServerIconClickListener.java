/*
 * Opens customer service through XYSdk.helpService with the activity that owns the tapped icon; it
 * accepts any Activity, not one particular screen.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

import com.xy.common.xysdk.XYSdk;

/**
 * The service icon opens customer service.
 */
class ServerIconClickListener implements View.OnClickListener {

    private final Activity activity;

    ServerIconClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        XYSdk.helpService(activity);
    }
}
