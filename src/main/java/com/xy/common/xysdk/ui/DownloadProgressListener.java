/*
 * Bridges DownloadTask events to DownloadUpActivity's views. Each callback arrives through
 * DownloadTask's main-thread handler, so the views are updated directly.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.DownloadTask;

import java.io.File;
import java.util.Locale;

/**
 * Shows the download's percent, bar and size, then the install view, or the error dialog.
 */
class DownloadProgressListener implements DownloadTask.Listener {

    private final DownloadUpActivity activity;
    private final String url;
    private final String fileMd5;

    DownloadProgressListener(DownloadUpActivity activity, String url, String fileMd5) {
        this.activity = activity;
        this.url = url;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // Example: 3,145,728 of 10,485,760 bytes gives 30; an unknown or zero total shows 0.
        int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
        activity.percentText.setText(percent + "%");
        activity.progressView.setCurrentCount(percent);
        // Divides by 1048576 bytes per M, so the same example reads "3.00M/10.00M"; Locale.US
        // keeps the decimal point a dot.
        activity.sizeText.setText(String.format(Locale.US, "%.2fM/%.2fM", downloaded / 1048576f, total / 1048576f));
    }

    @Override
    public void onComplete(File file) {
        activity.showDownloadCompleteView();
    }

    @Override
    public void onError(int errorType) {
        // Hands over the url and MD5 this listener was built with and the error type (1 too little
        // space, 0 otherwise).
        activity.showDownloadErrorDialog(url, fileMd5, 4098, errorType);
    }
}
