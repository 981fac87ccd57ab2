/*
 * Behaves exactly as CloseClickListener, narrowed to take the bind-phone screen as its activity.
 */
package com.xy.common.xysdk.ui;

/**
 * Closes the screen.
 */
class BindPhoneCloseClickListener extends CloseClickListener {

    BindPhoneCloseClickListener(XYIsBindPhoneActivity activity) {
        super(activity);
    }
}
