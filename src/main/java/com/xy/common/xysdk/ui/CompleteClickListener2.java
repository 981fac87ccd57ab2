package com.xy.common.xysdk.ui;

import android.view.View;

import com.xy.common.xysdk.ToastUtils;

/**
 * "完成" submits the typed code as a finished code is submitted.
 */
class CompleteClickListener2 extends CodeFinishListener2 implements View.OnClickListener {

    CompleteClickListener2(XYIsBindPhoneActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeView.getCodeText();
        if (code.length() < activity.codeView.getChildCount()) {
            ToastUtils.show(activity, "请输入完整的验证码", 2);
            return;
        }
        onCodeFinish(code);
    }
}
