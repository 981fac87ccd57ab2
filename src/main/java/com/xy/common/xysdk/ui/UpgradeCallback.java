/*
 * After the login-name change succeeds, stores the name the user typed into the global user info,
 * then shows page 6; a failure shows the server's message.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.XYSdk;

import org.json.JSONObject;

/**
 * The login name is changed: page 6 shows it.
 */
class UpgradeCallback extends ScreenCallback {

    private final XYAccountManagementActivity activity;

    UpgradeCallback(XYAccountManagementActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        XYSdk.userInfo.uname = activity.newLoginName;
        activity.openPage(6);
    }
}
