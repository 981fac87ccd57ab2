/*
 * Shows the phone icon's tooltip on a tap by making the activity's triangleOne pointer and its
 * text visible; this listener never hides them.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The phone icon opens its tooltip.
 */
class PhoneIconClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    PhoneIconClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.triangleOneIcon.setVisibility(View.VISIBLE);
        activity.triangleOneText.setVisibility(View.VISIBLE);
    }
}
