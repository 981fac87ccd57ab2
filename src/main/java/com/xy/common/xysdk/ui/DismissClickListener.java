package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The failure dialog's problem line: closes the dialog and opens the tip page.
 */
class DismissClickListener extends ProblemClickListener {

    private final DownloadUpActivity activity;

    DismissClickListener(DownloadUpActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.dismiss();
        activity.cancelDialog = null;
        super.onClick(v);
    }
}
