package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * The bound phone is verified: the new number is asked next.
 */
class VerifyCodeCallback2 extends ScreenCallback {

    private final XYIsBindPhoneActivity activity;

    VerifyCodeCallback2(XYIsBindPhoneActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.goToStep(2);
    }
}
