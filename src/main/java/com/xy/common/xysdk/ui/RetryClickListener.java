/*
 * Retries a failed update download. A tap closes the activity's failure dialog and asks again for
 * the storage permission with the same URL and MD5, which leads on to the download.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

import com.xy.common.xysdk.util.LogUtils;

/**
 * "重新尝试": closes the failure dialog, so that a new failure shows it again, and downloads again.
 */
class RetryClickListener implements View.OnClickListener {

    private final DownloadUpActivity activity;
    private final int errorType;
    private final int retryCode;
    private final String url;
    private final String fileMd5;

    RetryClickListener(DownloadUpActivity activity, int errorType, int retryCode, String url, String fileMd5) {
        this.activity = activity;
        this.errorType = errorType;
        this.retryCode = retryCode;
        this.url = url;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void onClick(View v) {
        // errorType and retryCode only feed this log line; the retry itself uses just url and
        // fileMd5.
        LogUtils.log("retry after error " + errorType + " (" + retryCode + ")");
        activity.cancelDialog.dismiss();
        activity.cancelDialog = null;
        activity.requestStoragePermission(activity, url, fileMd5);
    }
}
