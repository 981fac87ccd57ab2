/*
 * Opens the account screen's identity dialog when the real-name mark is tapped; the listener holds
 * only the activity it calls.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The real-name mark shows the identity dialog.
 */
class RealnameClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    RealnameClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIdentityCardDialog();
    }
}
