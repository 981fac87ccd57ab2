package com.xy.common.xysdk.ui;

import android.app.Dialog;
import android.view.View;

/**
 * "取消" closes the switch dialog and goes back to the main page.
 */
class SwitchCancelListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;
    private final Dialog dialog;

    SwitchCancelListener(XYAccountManagementActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
