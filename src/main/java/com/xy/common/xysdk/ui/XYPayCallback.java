/*
 * Gets a payment's outcome as a message, on completion or on error.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {
    void onPayComplete(String msg);

    void onPayError(String msg);
}
