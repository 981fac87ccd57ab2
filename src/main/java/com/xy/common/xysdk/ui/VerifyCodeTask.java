package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Verifies the code sent to the bound phone.
 */
class VerifyCodeTask extends SdkRequest {

    VerifyCodeTask(XYIsBindPhoneActivity activity, BindPhoneVerifyCodeCallback callback, Context context) {
        super(activity, callback);
    }
}
