package com.xy.common.xysdk.ui;

/**
 * The tip page's back button closes it.
 */
class BackClickListener3 extends CloseClickListener {

    BackClickListener3(DownloadUpTipWebActivity activity) {
        super(activity);
    }
}
