package com.xy.common.xysdk.ui;

import android.os.CountDownTimer;

/**
 * Counts the seconds until a new code may be asked on page 4's send button.
 */
class CodeCountdownTimer extends CountDownTimer {

    private final XYAccountManagementActivity activity;

    CodeCountdownTimer(XYAccountManagementActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.isCounting = true;
        activity.sendCodeButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.isCounting = false;
        activity.sendCodeButton.setText("重新发送");
    }
}
