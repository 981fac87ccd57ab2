package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.StringUtils;

import org.json.JSONObject;

/**
 * Fills the main page from the user status: user name, uid, bound phone and the real-name mark.
 * An answer that arrives after the user signed out (a switch of account) fills nothing.
 */
class UserStatusCallback extends ScreenCallback {

    private final XYAccountManagementActivity activity;

    UserStatusCallback(XYAccountManagementActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.isLoadingStatus = false;
        if (XYSdk.userInfo == null) {
            return;
        }
        activity.usernameText.setText(TextUtils.isEmpty(XYSdk.userInfo.uname) ? XYSdk.userInfo.account : XYSdk.userInfo.uname);
        activity.uidText.setText("UID：" + XYSdk.userInfo.id);
        boolean bound = !TextUtils.isEmpty(StringUtils.bindPhone);
        activity.phoneAccountNameText.setText(bound ? StringUtils.getPhone(StringUtils.bindPhone) : "未绑定");
        activity.inbindPhoneText.setText(bound ? "换绑手机" : "绑定手机");
        activity.realnameIcon.setVisibility(TextUtils.isEmpty(StringUtils.realname) ? View.GONE : View.VISIBLE);
    }
}
