package com.xy.common.xysdk.ui;

import android.content.Context;

/**
 * Fetches the user status for the account page; the first load marks the page as loading.
 */
class UserStatusRequest extends UserStatusTask {

    UserStatusRequest(XYAccountManagementActivity activity, UserStatusCallback callback, Context context, Boolean nextAccountManagement) {
        super(activity, callback);
        activity.isLoadingStatus = nextAccountManagement;
    }
}
