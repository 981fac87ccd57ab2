package com.xy.common.xysdk.ui;

/**
 * The back icon goes back a step, as the back key does.
 */
class BindPhoneBackClickListener extends BackClickListener {

    BindPhoneBackClickListener(XYIsBindPhoneActivity activity) {
        super(activity);
    }
}
