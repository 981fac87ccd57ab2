package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * The send button asks again for a code of the last type, once the countdown is over.
 */
class BindPhoneSendCodeClickListener implements View.OnClickListener {

    private final XYIsBindPhoneActivity activity;

    BindPhoneSendCodeClickListener(XYIsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendCodeButton.isEnabled()) {
            activity.requestVerifyCode(activity.pendingType);
        }
    }
}
