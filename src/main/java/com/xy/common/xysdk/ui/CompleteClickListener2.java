package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "完成" submits the typed code as a finished code is submitted.
 */
class CompleteClickListener2 extends CodeFinishListener2 implements View.OnClickListener {

    CompleteClickListener2(XYIsBindPhoneActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        onCodeFinish(activity.codeView.getCodeText());
    }
}
