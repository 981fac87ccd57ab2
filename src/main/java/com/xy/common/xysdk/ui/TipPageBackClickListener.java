package com.xy.common.xysdk.ui;

/**
 * The tip page's back button closes it.
 */
class TipPageBackClickListener extends CloseClickListener {

    TipPageBackClickListener(DownloadUpTipWebActivity activity) {
        super(activity);
    }
}
