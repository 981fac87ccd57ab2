package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * A problem line of the update screens: opens the tip page.
 */
class ProblemClickListener implements View.OnClickListener {

    private final DownloadUpActivity activity;

    ProblemClickListener(DownloadUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTipPage();
    }
}
