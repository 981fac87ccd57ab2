package com.xy.common.xysdk.ui;

/**
 * The back icon goes back a step, as the back key does.
 */
class BackClickListener2 extends BackClickListener {

    BackClickListener2(XYIsBindPhoneActivity activity) {
        super(activity);
    }
}
