package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.widget.XY_CodeView;

/**
 * A finished code on page 4 is submitted for the type of the code asked.
 */
class CodeFinishListener implements XY_CodeView.OnCodeFinishListener {

    final XYAccountManagementActivity activity;

    CodeFinishListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFinish(String code) {
        activity.submitVerifyCode(activity.sendCodeType);
    }
}
