/*
 * Parses the user status answer into shared static fields before the callback sees it. onData
 * overrides SdkRequest's step: it fills StringUtils and the signed-in XYSdk.userInfo, then passes
 * the data on.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.StringUtils;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's status and keeps it in StringUtils and XYSdk.userInfo.
 */
class UserStatusTask extends SdkRequest {

    /**
     * fromActivity only goes to the log; the bind-phone screen otherwise sends the same request as
     * other screens.
     */
    UserStatusTask(XYIsBindPhoneActivity activity, BindPhoneUserStatusCallback callback, Context context, int fromActivity) {
        this(activity, callback);
        LogUtils.log("user status for step " + fromActivity);
    }

    UserStatusTask(BaseControlActivity activity, RequestCallback callback) {
        super(activity, callback);
    }

    @Override
    void onData(JSONObject data) {
        StringUtils.bindPhone = data.optString("mobile");
        StringUtils.loginPhone = data.optString("loginPhone");
        StringUtils.islogin = data.optString("islogin");
        StringUtils.realname = data.optString("realname");
        StringUtils.realcard = data.optString("realcard");
        // After a sign-out userInfo is null, so only the StringUtils fields are refreshed; missing
        // keys become empty strings through optString.
        if (XYSdk.userInfo != null) {
            XYSdk.userInfo.type = data.optString("type");
            XYSdk.userInfo.account = data.optString("account");
            XYSdk.userInfo.uname = data.optString("uname");
        }
        super.onData(data);
    }
}
