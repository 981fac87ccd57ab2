package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * Page 3's button sends a code to the bound phone.
 */
class BindPhoneButtonClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    BindPhoneButtonClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestSmsCode(BaseControlActivity.SMS_VERIFY);
    }
}
