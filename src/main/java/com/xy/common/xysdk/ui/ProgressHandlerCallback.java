package com.xy.common.xysdk.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the next tip line of the download on each tick.
 */
class ProgressHandlerCallback implements Handler.Callback {

    private final DownloadUpActivity activity;

    ProgressHandlerCallback(DownloadUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.contentText.setText(activity.tipMessages[activity.counter % activity.tipMessages.length]);
        activity.counter++;
        return true;
    }
}
