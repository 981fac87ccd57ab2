package com.xy.common.xysdk.ui;

import android.view.View;

/**
 * "立即更新": asks for the storage permission, and downloads once it is held.
 */
class UpdateNowClickListener implements View.OnClickListener {

    private final DownloadUpActivity activity;
    private final String url;
    private final String fileMd5;

    UpdateNowClickListener(DownloadUpActivity activity, String url, String fileMd5) {
        this.activity = activity;
        this.url = url;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void onClick(View v) {
        activity.requestStoragePermission(activity, url, fileMd5);
    }
}
