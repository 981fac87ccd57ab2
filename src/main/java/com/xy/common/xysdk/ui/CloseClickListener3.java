package com.xy.common.xysdk.ui;

/**
 * Closes the screen.
 */
class CloseClickListener3 extends CloseClickListener {

    CloseClickListener3(DownloadUpTipWindowtActivity activity) {
        super(activity);
    }
}
