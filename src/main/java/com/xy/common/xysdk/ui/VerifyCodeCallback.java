package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * The code is verified: page 5 asks for the new login name.
 */
class VerifyCodeCallback extends ScreenCallback {

    private final XYAccountManagementActivity activity;

    VerifyCodeCallback(XYAccountManagementActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.openPage(5);
    }
}
