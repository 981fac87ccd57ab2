package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "换绑密保手机" sends a code to the bound phone; on the success card ("好的") it closes the screen.
 */
class RebindClickListener implements View.OnClickListener {

    private final XYIsBindPhoneActivity activity;

    RebindClickListener(XYIsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.navigationStack.get(activity.navigationStack.size() - 1) == 3) {
            activity.finish();
            return;
        }
        activity.currentPhone = activity.bindPhone;
        activity.requestVerifyCode(BaseControlActivity.SMS_VERIFY);
    }
}
