package com.xy.common.xysdk.ui;

/**
 * Closes the screen.
 */
class CloseClickListener3 extends BackClickListener3 {

    CloseClickListener3(DownloadUpTipWindowtActivity activity) {
        super(activity);
    }
}
