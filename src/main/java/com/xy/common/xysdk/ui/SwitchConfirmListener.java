/*
 * Confirms an account switch from the switch dialog: the dialog is dismissed before the inherited
 * handler calls switchAccount and finishes the account screen.
 */
package com.xy.common.xysdk.ui;

import android.app.Dialog;
import android.view.View;

/**
 * "确定" closes the switch dialog and switches the account.
 */
class SwitchConfirmListener extends SwitchButtonClickListener {

    private final Dialog dialog;

    SwitchConfirmListener(XYAccountManagementActivity activity, Dialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        super.onClick(v);
    }
}
