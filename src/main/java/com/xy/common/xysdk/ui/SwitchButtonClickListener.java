package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * Switches the account: the game is signed out and signs in again, and the screen closes.
 */
class SwitchButtonClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    SwitchButtonClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        XYLoginCenter.instance().switchAccount(activity, null);
        activity.finish();
    }
}
