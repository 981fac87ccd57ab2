/*
 * Sends the login-name change as an SdkRequest tied to the account screen, so its loading
 * indicator hides on the answer.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Changes the account's login name.
 */
class UpgradeRequest extends SdkRequest {

    UpgradeRequest(XYAccountManagementActivity activity, UpgradeCallback callback, Context context) {
        super(activity, callback);
    }
}
