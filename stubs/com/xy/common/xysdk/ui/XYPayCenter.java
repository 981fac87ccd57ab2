package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * Stand-in for the billing service (not rebuilt): every payment answers unpaid, unless a test's
 * own call to setPaid makes it answer paid.
 */
public class XYPayCenter {

    private static final XYPayCenter INSTANCE = new XYPayCenter();

    private boolean paid = false;

    public static XYPayCenter instance() {
        return INSTANCE;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void startPayDialog(Activity activity, XYPayCallback callback, String payRmb, String uid, String appUserName,
                               String productId, String openUid, String sid, String appOrderId, String appCallbackUrl,
                               String appKey, String extra1, String extra2) {
        if (paid) {
            callback.onPayComplete(appOrderId);
        } else {
            callback.onPayError("未支付");
        }
    }
}
