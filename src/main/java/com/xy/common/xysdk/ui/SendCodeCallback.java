package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * A code was sent: keeps its verifyId and shows the code card with a new countdown.
 */
class SendCodeCallback extends ScreenCallback {

    private final XYIsBindPhoneActivity activity;

    SendCodeCallback(XYIsBindPhoneActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.verifyId = data.optString("verifyId");
        activity.goToStep(1);
    }
}
