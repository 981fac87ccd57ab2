package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "完成" submits the typed code as a finished code is submitted.
 */
class BindPhoneCompleteClickListener extends BindPhoneCodeFinishListener implements View.OnClickListener {

    BindPhoneCompleteClickListener(XYIsBindPhoneActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        onCodeFinish(activity.codeView.getCodeText());
    }
}
