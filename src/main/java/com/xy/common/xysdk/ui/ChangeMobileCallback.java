package com.xy.common.xysdk.ui;

/**
 * The phone is changed: the user status is fetched again, and the success card follows it.
 */
class ChangeMobileCallback extends BindMobileCallback {

    ChangeMobileCallback(XYIsBindPhoneActivity activity) {
        super(activity);
    }
}
