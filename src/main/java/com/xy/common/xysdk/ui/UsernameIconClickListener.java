/*
 * Shows the username icon's tooltip on a tap by making the activity's triangle pointer and its
 * text visible; this listener never hides them.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The username icon opens its tooltip.
 */
class UsernameIconClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    UsernameIconClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.triangleIcon.setVisibility(View.VISIBLE);
        activity.triangleText.setVisibility(View.VISIBLE);
    }
}
