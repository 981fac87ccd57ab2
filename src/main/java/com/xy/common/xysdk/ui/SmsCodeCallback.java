package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * A code was sent to the bound phone: keeps its verifyId and shows page 4 with a new countdown.
 */
class SmsCodeCallback extends ScreenCallback {

    private final XYAccountManagementActivity activity;

    SmsCodeCallback(XYAccountManagementActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.verifyId = data.optString("verifyId");
        activity.openPage(4);
    }
}
