package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Verifies the code sent to the bound phone.
 */
class VerifyCodeRequest extends SdkRequest {

    VerifyCodeRequest(XYAccountManagementActivity activity, VerifyCodeCallback callback, Context context) {
        super(activity, callback);
    }
}
