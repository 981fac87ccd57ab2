package com.xy.common.xysdk.ui;

/**
 * Closes the screen.
 */
class CloseClickListener2 extends CloseClickListener {

    CloseClickListener2(XYIsBindPhoneActivity activity) {
        super(activity);
    }
}
