/*
 * Sends the account screen to page 2 through openPage, as the other row listeners choose pages 1
 * and 3.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The password row opens the password screen.
 */
class ModifyPasswordClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    ModifyPasswordClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(2);
    }
}
