/*
 * Starts the installer with the intent DownloadTask builds for its file, so the activity's
 * downloadTask must be set before the click.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "点击安装": installs the downloaded file.
 */
class InstallClickListener implements View.OnClickListener {

    private final DownloadUpActivity activity;

    InstallClickListener(DownloadUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(activity.downloadTask.getInstallIntent());
    }
}
