/*
 * Dismisses the dialog it was built with and clears the account screen's username-editing flag.
 */
package com.xy.common.xysdk.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the identity dialog.
 */
class IdentityDialogCloseListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;
    private final Dialog dialog;

    IdentityDialogCloseListener(XYAccountManagementActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is cleared after dismissing, so the screen stops counting the name as being
        // edited once the dialog is gone.
        activity.isEditingUsername = false;
    }
}
