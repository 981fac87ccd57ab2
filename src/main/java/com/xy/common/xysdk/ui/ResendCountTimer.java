package com.xy.common.xysdk.ui;

import android.os.CountDownTimer;

/**
 * Counts the seconds until a new code may be asked on the send button, which is off meanwhile.
 */
class ResendCountTimer extends CountDownTimer {

    private final XYIsBindPhoneActivity activity;

    ResendCountTimer(XYIsBindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("重新发送");
    }
}
