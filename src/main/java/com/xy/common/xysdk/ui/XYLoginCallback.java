/*
 * Gets the SDK's login results: success with the user info, cancel, an error message or logout.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginCancel();

    void onLoginError(String msg);

    void onLogout();

    void refresh();

    void indexWeb();
}
