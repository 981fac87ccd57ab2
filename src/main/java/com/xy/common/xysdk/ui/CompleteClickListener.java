package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "完成" on page 4 submits the typed code as a finished code is submitted.
 */
class CompleteClickListener extends CodeFinishListener implements View.OnClickListener {

    CompleteClickListener(XYAccountManagementActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        onCodeFinish(activity.codeView.getCodeText());
    }
}
