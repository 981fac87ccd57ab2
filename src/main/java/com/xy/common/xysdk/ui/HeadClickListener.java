package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * A tap on the head closes the tooltips, as a touch on the screen does.
 */
class HeadClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    HeadClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.triangleIcon.setVisibility(View.GONE);
        activity.triangleText.setVisibility(View.GONE);
        activity.triangleOneIcon.setVisibility(View.GONE);
        activity.triangleOneText.setVisibility(View.GONE);
    }
}
