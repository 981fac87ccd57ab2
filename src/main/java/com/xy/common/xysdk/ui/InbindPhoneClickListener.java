/*
 * Sends the account screen to page 1, the same page ModifyUsernameClickListener picks when no
 * phone is bound.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The bind-phone row opens the bind-phone screen.
 */
class InbindPhoneClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    InbindPhoneClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(1);
    }
}
