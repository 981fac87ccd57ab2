package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * The bound phone is verified: the new number is asked next.
 */
class BindPhoneVerifyCodeCallback extends ScreenCallback {

    private final XYIsBindPhoneActivity activity;

    BindPhoneVerifyCodeCallback(XYIsBindPhoneActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.goToStep(2);
    }
}
