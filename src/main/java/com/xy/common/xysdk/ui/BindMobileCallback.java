package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * The phone is bound: the user status is fetched again, and the success card follows it.
 */
class BindMobileCallback extends ScreenCallback {

    private final XYIsBindPhoneActivity activity;

    BindMobileCallback(XYIsBindPhoneActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.fetchUserStatus(3);
    }
}
