package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * The refreshed user status is in: the success card shows.
 */
class BindPhoneUserStatusCallback extends ScreenCallback {

    private final XYIsBindPhoneActivity activity;

    BindPhoneUserStatusCallback(XYIsBindPhoneActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.goToStep(3);
    }
}
