package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Asks for the update screens' tips.
 */
class UpdateTipsRequest extends SdkRequest {

    UpdateTipsRequest(DownloadUpActivity activity, UpdateTipsCallback callback, Context context) {
        super(callback);
    }
}
