package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;

/**
 * A screen's request callback: a failure shows the server's message.
 */
abstract class ScreenCallback implements RequestCallback {

    private final Context context;

    ScreenCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.show(context, msg, 2);
    }
}
