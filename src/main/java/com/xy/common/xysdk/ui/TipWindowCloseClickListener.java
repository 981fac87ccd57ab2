/*
 * Uses CloseClickListener's closing behaviour for the update tip window screen.
 */
package com.xy.common.xysdk.ui;

/**
 * Closes the screen.
 */
class TipWindowCloseClickListener extends CloseClickListener {

    TipWindowCloseClickListener(DownloadUpTipWindowtActivity activity) {
        super(activity);
    }
}
