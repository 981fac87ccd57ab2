package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * The back icon goes back as the back key does.
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
