package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The switch row asks whether to switch the account.
 */
class SwitchAccountClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    SwitchAccountClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(0);
    }
}
