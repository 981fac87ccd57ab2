package com.xy.common.xysdk.ui;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Each tick hands the update screen's tip rotation to the main thread.
 */
class ProgressTimerTask extends TimerTask {

    private final DownloadUpActivity activity;
    private final Handler handler;

    ProgressTimerTask(DownloadUpActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The screen is gone: no more ticks for it.
        if (activity.isDestroyed()) {
            cancel();
            return;
        }
        handler.sendEmptyMessage(0);
    }
}
