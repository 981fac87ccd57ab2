package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.widget.XY_CodeView;

/**
 * A finished code is submitted for the type of the last code asked: it verifies the bound phone,
 * changes to the new phone, or binds the phone.
 */
class BindPhoneCodeFinishListener implements XY_CodeView.OnCodeFinishListener {

    final XYIsBindPhoneActivity activity;

    BindPhoneCodeFinishListener(XYIsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFinish(String code) {
        if (activity.pendingType == BaseControlActivity.SMS_VERIFY) {
            activity.verifyCode(BaseControlActivity.SMS_VERIFY);
        } else if (activity.pendingType == BaseControlActivity.SMS_CHANGE) {
            activity.changeMobile(BaseControlActivity.SMS_CHANGE);
        } else {
            activity.bindMobile(BaseControlActivity.SMS_BIND);
        }
    }
}
