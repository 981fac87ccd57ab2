package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Changes the account's bound phone to the typed one.
 */
class ChangeMobileTask extends SdkRequest {

    ChangeMobileTask(XYIsBindPhoneActivity activity, ChangeMobileCallback callback, Context context) {
        super(activity, callback);
    }
}
