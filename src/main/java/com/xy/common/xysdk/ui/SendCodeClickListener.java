package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * Page 4's send button asks again for a code, once the countdown is over.
 */
class SendCodeClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    SendCodeClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isCounting) {
            activity.requestSmsCode(activity.sendCodeType);
        }
    }
}
