package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.StringUtils;

/**
 * "下一步" on the number card: sends a code to the typed number, to bind it or, with a bound
 * phone, to change to it.
 */
class MobileNextClickListener implements View.OnClickListener {

    private final XYIsBindPhoneActivity activity;

    MobileNextClickListener(XYIsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = activity.mobile_input.getText().toString().trim();
        if (!mobile.matches("1\\d{10}")) {
            ToastUtils.show(activity, "请输入正确的手机号", 2);
            return;
        }
        activity.currentPhone = mobile;
        activity.requestVerifyCode(TextUtils.isEmpty(StringUtils.bindPhone)
                ? BaseControlActivity.SMS_BIND : BaseControlActivity.SMS_CHANGE);
    }
}
