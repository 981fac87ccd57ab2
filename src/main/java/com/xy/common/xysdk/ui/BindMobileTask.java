package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Binds the typed phone to the account.
 */
class BindMobileTask extends SdkRequest {

    BindMobileTask(XYIsBindPhoneActivity activity, BindMobileCallback callback, Context context) {
        super(activity, callback);
    }
}
